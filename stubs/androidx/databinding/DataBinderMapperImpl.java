// Stand-in for the app-level mapper that the data binding compiler generates
// (androidx.databinding.DataBinderMapperImpl; compiler and runtime are not served here): merges
// the modules' mappers. The compiler would add com.galbetro.whiteboards.DataBinderMapperImpl,
// which pulls in the others; it waits for the file picker binding (FilePickerParams), so the
// modules that compile are added directly.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cynorel.whiteboardlib.DataBinderMapperImpl());
        addMapper(new com.ralrolor.last.DataBinderMapperImpl());
    }
}

// Stand-in for the app-level mapper that the data binding compiler generates
// (androidx.databinding.DataBinderMapperImpl; compiler and runtime are not served here): merges
// the modules' mappers, starting from the app module's, which pulls in the others.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.galbetro.whiteboards.DataBinderMapperImpl());
    }
}

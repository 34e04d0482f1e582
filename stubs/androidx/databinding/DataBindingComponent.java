// Stand-in for the DataBindingComponent interface that the data binding compiler generates for an
// app (the databinding runtime is not served here). This app declares no binding adapters that
// need an instance, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

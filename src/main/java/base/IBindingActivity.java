package base;

/**
 * An activity whose layout is inflated through data binding; it runs the same steps as
 * IBaseActivity once the binding is made.
 */
public interface IBindingActivity extends IBaseActivity {
}

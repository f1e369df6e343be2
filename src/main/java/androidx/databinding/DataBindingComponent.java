package androidx.databinding;

/**
 * The component type the binding classes pass along. The app's binding adapters are all static,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}

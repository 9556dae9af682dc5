package androidx.databinding;

/**
 * The component type that the data binding classes pass around. The app's layouts use no
 * instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}

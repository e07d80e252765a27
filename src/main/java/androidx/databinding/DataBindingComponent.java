package androidx.databinding;

/**
 * The app's binding component, as the data-binding compiler writes it. Every binding adapter of
 * the app is static, so it hands out no adapter instances.
 */
public interface DataBindingComponent {
}

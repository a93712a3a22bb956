package androidx.databinding;

/**
 * The binding component the data binding compiler would generate; the app's only @BindingAdapter
 * (ImageViewAttrAdapter.loadImage) is static, so it holds nothing.
 */
public interface DataBindingComponent {
}

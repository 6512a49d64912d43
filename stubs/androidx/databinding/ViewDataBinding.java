package androidx.databinding;

/** Stand-in for AndroidX data binding's base of generated bindings (its AAR is only on Google's Maven). */
public abstract class ViewDataBinding {
}

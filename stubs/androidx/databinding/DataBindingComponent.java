package androidx.databinding;

/** Stand-in for AndroidX data binding's component (its AAR is only on Google's Maven): the binding adapters' holder. */
public interface DataBindingComponent {
}

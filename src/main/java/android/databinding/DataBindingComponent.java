package android.databinding;

/**
 * Written by hand in place of the class that Android's data binding generates. No layout declares
 * binding adapters, so the component has no members.
 */
public interface DataBindingComponent {
}

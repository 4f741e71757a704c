// Stand-in for the unserved databinding runtime: the component interface that the databinding
// compiler would fill with getters for instance binding adapters. The app binds only through
// static adapters, so it declares nothing; bindings and mappers pass it along.
package androidx.databinding;

public interface DataBindingComponent {
}

package me.drakeet.multitype;

/**
 * Stand-in for MultiType's one-argument linker under its shortened name: a(item) gives the index
 * of the binder, handed on to the served Linker.
 */
public interface b_2<T> extends Linker<T> {
    int a(T t);

    @Override
    default int index(int position, T t) {
        return a(t);
    }
}

/*
 * Abstract ListFragment base that hands subclasses a new EllaHeader and EllaFooter each time the
 * header or footer is requested.
 */
package zalridex.list.ellabook;

import zalridex.list.ListFragment;
import zalridex.list.layout.ViewHandler;

public abstract class BaseListFragment<T> extends ListFragment<T> {

    @Override
    protected ViewHandler provideHeader() {
        return new EllaHeader();
    }

    @Override
    protected ViewHandler provideFooter() {
        return new EllaFooter();
    }
}

package zalridex.list.ellabook;

import zalridex.list.layout.SimpleViewHandler;

/**
 * Static footer inflated from refresh_ella_foot, with its behaviour taken from SimpleViewHandler.
 */
public class EllaFooter extends SimpleViewHandler {

    public EllaFooter() {
        super(R.layout.refresh_ella_foot);
    }

}

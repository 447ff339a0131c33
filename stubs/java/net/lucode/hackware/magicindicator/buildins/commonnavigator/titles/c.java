// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the simple text title under the
// short name the code uses for it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class c extends SimplePagerTitleView {
    public c(Context context) {
        super(context);
    }
}

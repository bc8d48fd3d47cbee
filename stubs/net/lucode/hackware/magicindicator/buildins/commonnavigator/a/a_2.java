// Stand-in for the MagicIndicator library (not served by Maven Central): the obfuscated name of CommonNavigatorAdapter (a() count, a(context, index) title, a(context) indicator, b() notify).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class a_2 extends CommonNavigatorAdapter {

    /** getCount under its obfuscated name. */
    public abstract int a();

    /** getTitleView under its obfuscated name. */
    public abstract d a(Context context, int index);

    /** getIndicator under its obfuscated name; may return null. */
    public abstract c a(Context context);

    /** notifyDataSetChanged under its obfuscated name. */
    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return a();
    }

    @Override
    public final IPagerTitleView getTitleView(Context context, int index) {
        return a(context, index);
    }

    @Override
    public final IPagerIndicator getIndicator(Context context) {
        return a(context);
    }
}

// Stand-in for LoadSir (not served by Maven Central): lets the caller reach and change a state's view (text, image...).
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}

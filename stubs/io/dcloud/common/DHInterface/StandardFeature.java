/*
 * Stand-in for the DCloud shell's feature base class (the host program, not rebuilt): the shell
 * creates the feature named in assets/data/dcloud_properties.xml and hands it its context.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public class StandardFeature {
    private Context dPluginContext;

    public void setDPluginContext(Context context) {
        this.dPluginContext = context;
    }

    public Context getDPluginContext() {
        return dPluginContext;
    }
}

/*
 * Callback that receives the icon image data looked up for an icon set id.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.location.PoiIconTask$IconImageData;

public interface LocationInfoManager$IconImageDataCallback {
    void onIconImageData(PoiIconTask$IconImageData iconImageData);
}

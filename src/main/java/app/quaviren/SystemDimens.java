/*
 * Reads a pixel size from app resources by looking up a resource identifier from three decoded
 * name parts.
 */
package app.quaviren;

import android.content.Context;

public class SystemDimens
{

    public static int getStatusBarHeight(Context context)
    {
        int i = 0;
        int j = context.getResources().getIdentifier(app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 205), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 54), app.text.codec.base.decoder.StringDecoder.decode(new byte[0], 115));
        // getIdentifier returns 0 when no such resource exists, so the method then returns 0.
        if(j > 0)
        {
            i = context.getResources().getDimensionPixelSize(j);
        }
        return i;
    }
}

// Stand-in for the map SDK's BitmapDescriptor (the SDK is not to be had here): names a marker
// picture in the app's assets or resources; the map loads it with its own context.
package com.tencent.mapsdk.raster.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {
    private final String assetName;
    private final int resourceId;

    BitmapDescriptor(String assetName, int resourceId) {
        this.assetName = assetName;
        this.resourceId = resourceId;
    }

    /** Decodes the picture from the app's assets or resources. */
    public Bitmap load(Context context) {
        Bitmap bitmap;
        if (assetName != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalArgumentException("no asset " + assetName, e);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: "
                    + (assetName != null ? assetName : "resource " + resourceId));
        }
        return bitmap;
    }
}

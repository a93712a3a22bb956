/*
 * Reads a whole asset file into a String using the platform default charset.
 */
package com.y.shopmallproject.shop.util.address;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader
{
    public static String getJson(Context context, String fileName)
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // try-with-resources closes both streams even when reading fails.
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            byte[] buf = new byte[1024];
            int bit;
            while ((bit = bufferedInputStream.read(buf)) != -1) {
                // Only the bytes actually read are written, so a short last chunk adds no stale
                // bytes.
                outputStream.write(buf, 0, bit);
            }
        } catch (IOException e) {
            // On failure the bytes read so far are returned, which may be an empty string.
            e.printStackTrace();
        }
        return outputStream.toString();
    }
}

package velsaren.chargerbooster.batterydoctor.faster.battery.booster.batteryfaster.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into a Base64 string that SharedPreferences can hold, and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable mObject) throws IOException {
        ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
        ObjectOutputStream mOut = new ObjectOutputStream(mBytes);
        mOut.writeObject(mObject);
        // Closing flushes the stream's buffered block data; toByteArray before this would return
        // incomplete bytes.
        mOut.close();
        // NO_WRAP keeps line breaks out of the stored string and must match the flag deserialize
        // decodes with.
        return Base64.encodeToString(mBytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null or an empty string, as stored before the first sample, gives null.
     */
    public static Object deserialize(String mString) throws IOException, ClassNotFoundException {
        if (mString == null || mString.length() == 0) {
            return null;
        }
        // A string that is not Base64 makes decode throw IllegalArgumentException, not
        // IOException.
        ObjectInputStream mIn = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(mString, Base64.NO_WRAP)));
        try {
            return mIn.readObject();
        } finally {
            mIn.close();
        }
    }
}

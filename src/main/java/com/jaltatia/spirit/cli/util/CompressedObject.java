/*
 * Wraps a Serializable object as gzip-compressed Java serialization bytes, and the wrapper itself
 * travels through Externalizable as a length-prefixed byte array. The constructor compresses once,
 * getPayloadObject decompresses and deserializes on every call, and readExternal and writeExternal
 * move the bytes without unpacking them. The no-argument constructor required by Externalizable
 * leaves payload null until readExternal fills it. Both getPayloadObject and writeExternal reject
 * a null payload.
 */
package com.jaltatia.spirit.cli.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedObject  implements Externalizable {

    static final long serialVersionUID = 4640742585827181734L;

    private byte[] payload;

    public Object getPayloadObject() throws ClassNotFoundException, IOException {

        if (payload == null) {
            throw new IllegalStateException("Field 'payload' is null!");
        }
        ObjectInputStream ois =
            new ObjectInputStream(
                new GZIPInputStream(
                    new ByteArrayInputStream(payload)));
        try {
            return ois.readObject();
        }
        finally {
            if (ois != null) {
                ois.close();
            }
        }
    }

    public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
        // Reads the int length that writeExternal wrote, then exactly that many bytes; a negative
        // length makes the array allocation throw.
        payload = new byte[in.readInt()];
        in.readFully(payload);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        if (payload == null) {
            throw new IllegalStateException("Field 'payload' is null!");
        }
        out.writeInt(payload.length);
        out.write(payload);
    }

    public CompressedObject(Serializable obj) throws IOException {
        if (obj == null) {
            throw new IllegalArgumentException("Argument 'obj' is null!");
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        ObjectOutputStream oos = new ObjectOutputStream(gos);
        oos.writeObject(obj);
        oos.flush();
        // finish writes the gzip trailer before the bytes are copied out; without it the payload
        // would be cut short and could not be read back.
        gos.finish();
        payload = bos.toByteArray();
        bos.close();
        gos.close();
        oos.close();
    }

    public CompressedObject() {
        payload = null;
    }
}

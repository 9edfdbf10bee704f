// Stand-in for a type of the YunOS TV device-service SDK, which no registry serves: a key combination registered by id.
package com.yunos.tv.exdeviceservice.keyboard;

public class CombKey {
    private final String mId;

    public CombKey(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CombKey && mId.equals(((CombKey) other).mId);
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }
}

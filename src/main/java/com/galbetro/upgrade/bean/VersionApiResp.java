/*
 * Envelope whose payload is always UpgradeMessage, whatever T is, and whose isSuccess requires
 * state to equal the string 1.
 */
package com.galbetro.upgrade.bean;

public class VersionApiResp<T> extends VersionApiResponse<UpgradeMessage>{

    public boolean isSuccess() {
        return state.equals("1");
    }

    public String getMessage() {
        return code;
    }

    @Override
    public UpgradeMessage getData() {
        return (UpgradeMessage) super.getData();
    }
}

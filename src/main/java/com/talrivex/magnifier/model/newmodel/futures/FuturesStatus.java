/*
 * Holds one futures market status record, of which only status, type, code and market id can be
 * read; status 0 marks an open market and 9 a closed one.
 */
package com.talrivex.magnifier.model.newmodel.futures;

import java.io.Serializable;

public class FuturesStatus implements Serializable {
    private static final long serialVersionUID = 3332671433493513636L;
    public static final int STATUS_MARKET_OPEN = 0;
    public static final int STATUS_MARKET_CLOSED = 9;
    private Integer id;
    private Integer marketId;
    private String type;
    private String code;
    private String name;
    private Integer status;
    private String createDate;
    private String modifyDate;

    public Integer getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    /**
     * True only when status is non-null and equals 0; a null, 9 or any other status gives false.
     */
    public boolean isSalable() {
        return status != null ? status.equals(STATUS_MARKET_OPEN) : false;
    }

    public Integer getMarketId() {
        return marketId;
    }
}

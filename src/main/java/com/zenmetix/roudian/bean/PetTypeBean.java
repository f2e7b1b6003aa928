package com.zenmetix.roudian.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A pet breed. The index list sorts and groups it by typeName.
 */
public class PetTypeBean implements IndexableEntity {

    private int id;
    private String typeName;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String getFieldIndexBy() {
        return typeName;
    }
}

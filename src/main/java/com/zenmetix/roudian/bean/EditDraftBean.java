/*
 * Read-only contents for reopening a draft in the editor: title, content, and the label and pet
 * lists, either of which may be null.
 */
package com.zenmetix.roudian.bean;

import java.util.List;

public class EditDraftBean {

    private String title;
    private String content;
    private List<LabelBean> lableVoList;
    private List<PetBean> petVoList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<LabelBean> getLableVoList() {
        return lableVoList;
    }

    public List<PetBean> getPetVoList() {
        return petVoList;
    }
}

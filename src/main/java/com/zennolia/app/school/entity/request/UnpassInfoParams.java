/*
 * Holds the fields of one request about a work: a work id and a member id as ints, a token, four
 * free-text "self" museum and collection fields, and museum and collection ids kept as strings. It
 * is a plain mutable holder with no checks, so any field may be zero or null. It is filled either
 * all at once through the full constructor or field by field through setters, and toString renders
 * every field as text.
 */
package com.zennolia.app.school.entity.request;

public class UnpassInfoParams {
    private int worksId;
    private int memberId;
    private String token;
    private String selfMuseum;
    private String selfCollection;
    private String selfMuseumDesc;
    private String selfCollectionDesc;
    private String museumId;
    private String collectionId;

    /**
     * Leaves both ints at 0 and every string null until the setters are called.
     */
    public UnpassInfoParams() {
    }

    /**
     * Each argument goes straight into the field of the same name, with no validation. Seven of
     * the arguments are Strings, so swapping two of them still compiles and stores the values
     * under the wrong names.
     */
    public UnpassInfoParams(int worksId, int memberId, String token, String selfMuseum, String selfCollection, String selfMuseumDesc, String selfCollectionDesc, String museumId, String collectionId) {
        this.worksId = worksId;
        this.memberId = memberId;
        this.token = token;
        this.selfMuseum = selfMuseum;
        this.selfCollection = selfCollection;
        this.selfMuseumDesc = selfMuseumDesc;
        this.selfCollectionDesc = selfCollectionDesc;
        this.museumId = museumId;
        this.collectionId = collectionId;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSelfMuseum() {
        return selfMuseum;
    }

    public void setSelfMuseum(String selfMuseum) {
        this.selfMuseum = selfMuseum;
    }

    public String getSelfCollection() {
        return selfCollection;
    }

    public void setSelfCollection(String selfCollection) {
        this.selfCollection = selfCollection;
    }

    public String getSelfMuseumDesc() {
        return selfMuseumDesc;
    }

    public void setSelfMuseumDesc(String selfMuseumDesc) {
        this.selfMuseumDesc = selfMuseumDesc;
    }

    public String getSelfCollectionDesc() {
        return selfCollectionDesc;
    }

    public void setSelfCollectionDesc(String selfCollectionDesc) {
        this.selfCollectionDesc = selfCollectionDesc;
    }

    public String getMuseumId() {
        return museumId;
    }

    public void setMuseumId(String museumId) {
        this.museumId = museumId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, and a null one prints as 'null'; for
        // example, a token of "ab" yields token='ab'. The token value is printed as it is.
        return "UnpassInfoParams{" +
                "worksId=" + worksId +
                ", memberId=" + memberId +
                ", token='" + token + '\'' +
                ", selfMuseum='" + selfMuseum + '\'' +
                ", selfCollection='" + selfCollection + '\'' +
                ", selfMuseumDesc='" + selfMuseumDesc + '\'' +
                ", selfCollectionDesc='" + selfCollectionDesc + '\'' +
                ", museumId='" + museumId + '\'' +
                ", collectionId='" + collectionId + '\'' +
                '}';
    }
}

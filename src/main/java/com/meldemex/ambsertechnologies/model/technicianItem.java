/*
 * Holds one staff member's record as plain strings covering identity, login, contact, address,
 * organisation and device details, with one getter and setter per field. Every field starts as an
 * empty string, so a fresh instance reads as blank rather than null. Each setter stores its
 * argument unchanged, so null or untrimmed text goes in exactly as given. The class implements
 * Serializable, so a filled record can be written to and read back from a Java object stream.
 */
package com.meldemex.ambsertechnologies.model;

import java.io.Serializable;

public class technicianItem implements Serializable {

    /**
     * Status flags are kept as text and nothing here checks or converts them, so callers must
     * compare the exact strings the source supplied.
     */
    private String mActive = "";
    private String mArea = "";
    private String mCity = "";
    /**
     * Location is held twice, as names (mCity, mState, mCountry) and as ids (mCityId, mStateId).
     * Nothing ties each pair together, so setting one never updates the other.
     */
    private String mCityId = "";
    private String mCode = "";
    /**
     * This is stored separately from mPassword, and this class never compares the two.
     */
    private String mConfirmPassword = "";
    private String mContact1 = "";
    private String mContact2 = "";
    private String mCountry = "";
    private String mCurrentAddress = "";
    /**
     * Date of birth is a free-form string with no format enforced, so whatever text the setter
     * receives comes back unchanged.
     */
    private String mDOB = "";
    private String mDepartment = "";
    private String mDesignation = "";
    private String mEmail1 = "";
    private String mEmail2 = "";
    private String mEmergencyContact = "";
    private String mFatherMobile = "";
    private String mFatherName = "";
    private String mFullName = "";
    private String mGrade = "";
    private String mHR = "";
    /**
     * The device identifier is kept as text, so leading zeros and any non-digit characters survive
     * as given.
     */
    private String mIMEI = "";
    /**
     * The id is a String rather than a number, so ordering or arithmetic needs an explicit parse
     * by the caller. Its default is empty, not zero.
     */
    private String mId = "";
    private String mMainAddress = "";
    private String mPassword = "";
    /**
     * Only a string is kept for the photo, never image bytes, and its form is whatever the caller
     * stores.
     */
    private String mPhoto = "";
    /**
     * The timestamp is held as text with no parsing, so comparing two records by time needs the
     * caller to parse it first.
     */
    private String mRecordTime = "";
    private String mRegMobile = "";
    private String mReportingManager = "";
    private String mSex = "";
    private String mShiftTime = "";
    private String mState = "";
    private String mStateId = "";
    private String mStatus = "";
    /**
     * The type is held both here as mTypeId and below as mUserType, and each is set separately.
     */
    private String mTypeId = "";
    private String mUserName = "";
    private String mUserType = "";

    /**
     * Each getter returns the stored reference directly, so with the defaults untouched it returns
     * an empty string.
     */
    public String getActive() {
        return mActive;
    }

    /**
     * Each setter assigns its argument as-is, so passing null replaces the empty default and the
     * matching getter then returns null.
     */
    public void setActive(String mActive) {
        this.mActive = mActive;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String mArea) {
        this.mArea = mArea;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    public void setConfirmPassword(String mConfirmPassword) {
        this.mConfirmPassword = mConfirmPassword;
    }

    public String getContact1() {
        return mContact1;
    }

    public void setContact1(String mContact1) {
        this.mContact1 = mContact1;
    }

    public String getContact2() {
        return mContact2;
    }

    public void setContact2(String mContact2) {
        this.mContact2 = mContact2;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getCurrentAddress() {
        return mCurrentAddress;
    }

    public void setCurrentAddress(String mCurrentAddress) {
        this.mCurrentAddress = mCurrentAddress;
    }

    public String getDOB() {
        return mDOB;
    }

    public void setDOB(String mDOB) {
        this.mDOB = mDOB;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String mDepartment) {
        this.mDepartment = mDepartment;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String mDesignation) {
        this.mDesignation = mDesignation;
    }

    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String mEmail1) {
        this.mEmail1 = mEmail1;
    }

    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String mEmail2) {
        this.mEmail2 = mEmail2;
    }

    public String getEmergencyContact() {
        return mEmergencyContact;
    }

    public void setEmergencyContact(String mEmergencyContact) {
        this.mEmergencyContact = mEmergencyContact;
    }

    public String getFatherMobile() {
        return mFatherMobile;
    }

    public void setFatherMobile(String mFatherMobile) {
        this.mFatherMobile = mFatherMobile;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public void setFatherName(String mFatherName) {
        this.mFatherName = mFatherName;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String mFullName) {
        this.mFullName = mFullName;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String mGrade) {
        this.mGrade = mGrade;
    }

    public String getHR() {
        return mHR;
    }

    public void setHR(String mHR) {
        this.mHR = mHR;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String mIMEI) {
        this.mIMEI = mIMEI;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getMainAddress() {
        return mMainAddress;
    }

    public void setMainAddress(String mMainAddress) {
        this.mMainAddress = mMainAddress;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String mPhoto) {
        this.mPhoto = mPhoto;
    }

    public String getRecordTime() {
        return mRecordTime;
    }

    public void setRecordTime(String mRecordTime) {
        this.mRecordTime = mRecordTime;
    }

    public String getRegMobile() {
        return mRegMobile;
    }

    public void setRegMobile(String mRegMobile) {
        this.mRegMobile = mRegMobile;
    }

    public String getReportingManager() {
        return mReportingManager;
    }

    public void setReportingManager(String mReportingManager) {
        this.mReportingManager = mReportingManager;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String mSex) {
        this.mSex = mSex;
    }

    public String getShiftTime() {
        return mShiftTime;
    }

    public void setShiftTime(String mShiftTime) {
        this.mShiftTime = mShiftTime;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getStateId() {
        return mStateId;
    }

    public void setStateId(String mStateId) {
        this.mStateId = mStateId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String mTypeId) {
        this.mTypeId = mTypeId;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * Nothing checks user names for emptiness or uniqueness, so duplicates across records are
     * allowed here.
     */
    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String mUserType) {
        this.mUserType = mUserType;
    }
}

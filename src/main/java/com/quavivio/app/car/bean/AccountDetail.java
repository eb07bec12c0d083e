/*
 * Serializable bean of eighteen private string fields, each with a plain getter and setter that do
 * no checks, so any value, null included, is stored as given. No serialVersionUID is declared, so
 * the JVM derives one from the class shape. Adding, removing or retyping a field changes that
 * value, and copies serialized before the change no longer deserialize.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class AccountDetail implements Serializable{
    private String name;
    private String phone;
    private String addr;
    private String contact;
    private String loginName;
    private String company;
    /**
     * Separate from status below; each of the two has its own accessor pair.
     */
    private String state;
    private String area;
    private String permission;
    private String grade;
    private String artificial_person;//法人代表人
    private String office_tel;//单位电话
    private String office_phone;//单位座机
    private String credit_grade;//信用等级
    private String status;//邮寄状态
    /**
     * The switch-like values alarmSound, renewal and offline_sms_alarm are held as raw strings;
     * this class neither parses nor validates them.
     */
    private String alarmSound;//是否开启提示音
    private String renewal;//是否可以续费
    private String offline_sms_alarm;//离线报警短信提醒

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    public void setPhone(String phone){
        this.phone = phone;
    }
    public String getPhone(){
        return this.phone;
    }

    public void setAddr(String addr){
        this.addr = addr;
    }
    public String getAddr(){
        return this.addr;
    }
    public void setContact(String contact){
        this.contact = contact;
    }
    public String getContact(){
        return this.contact;
    }
    /**
     * LoginName is camelCase while the later fields use underscores, which gives the two naming
     * styles seen in the accessors.
     */
    public void setLoginName(String loginName){
        this.loginName = loginName;
    }
    public String getLoginName(){
        return this.loginName;
    }
    public void setCompany(String company){
        this.company = company;
    }
    public String getCompany(){
        return this.company;
    }
    public void setState(String state){
        this.state = state;
    }
    public String getState(){
        return this.state;
    }
    public void setArea(String area){
        this.area = area;
    }
    public String getArea(){
        return this.area;
    }
    public void setPermission(String permission){
        this.permission = permission;
    }
    public String getPermission(){
        return this.permission;
    }
    public void setGrade(String grade){
        this.grade = grade;
    }
    public String getGrade(){
        return this.grade;
    }

    /**
     * Accessors for the snake_case fields keep the underscore, as in getOffice_tel and
     * setOffice_tel, so the JavaBeans property name taken from each accessor equals its field
     * name.
     */
    public void setArtificial_person(String artificial_person) {
        this.artificial_person = artificial_person;
    }

    public String getArtificial_person() {
        return artificial_person;
    }

    public void setOffice_tel(String office_tel) {
        this.office_tel = office_tel;
    }

    public String getOffice_tel() {
        return office_tel;
    }

    public void setOffice_phone(String office_phone) {
        this.office_phone = office_phone;
    }

    public String getOffice_phone() {
        return office_phone;
    }

    public void setCredit_grade(String credit_grade) {
        this.credit_grade = credit_grade;
    }

    public String getCredit_grade() {
        return credit_grade;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setAlarmSound(String alarmSound) {
        this.alarmSound = alarmSound;
    }

    public String getAlarmSound() {
        return alarmSound;
    }

    public void setRenewal(String renewal) {
        this.renewal = renewal;
    }

    public String getRenewal() {
        return renewal;
    }

    public void setOffline_sms_alarm(String offline_sms_alarm) {
        this.offline_sms_alarm = offline_sms_alarm;
    }

    public String getOffline_sms_alarm() {
        return offline_sms_alarm;
    }
}

/*
 * Serializable record of ten public strings: a person's name, sex and two card numbers, an
 * incident date and description, customer id, name and phone, and a creation time.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;

public class Blacklist implements Serializable {
    private static final long serialVersionUID = -2761000719949668942L;
    public String user_name;
    public String sex;
    public String id_card_no;
    public String drive_card_no;
    public String incident_date;
    public String incident_desp;
    public String customer_id;
    public String customer_name;
    public String customer_phone;
    public String create_time;
}

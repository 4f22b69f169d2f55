/*
 * A plain data holder for one patient record, as the registration screen fills it: identity,
 * language, contact numbers, procedure dates as text, care-team names, organization and address.
 * All fields are set through the single constructor and read back through getters. The only setter
 * is setId, which lets the database's row id be attached after the record is built with id 0. No
 * field is checked or changed on the way in, so every string keeps exactly the text or dropdown
 * value it was given.
 */
package mivaza.clinical;

public class Patient {
    /**
     * Zero until a saved row id is attached through setId.
     */
    private int id;
    private String name;
    private int age;
    private String dob;
    private String gender;
    private String lang;
    private String prim_mob;
    /**
     * Held as a primitive, while the constructor takes a Boolean. Passing null for that argument
     * therefore throws NullPointerException when it is unboxed.
     */
    private boolean mob_verified;
    private String alt_mob;
    private String date_of_cath;
    private String ther_ini_date;
    private String dr_name;
    private String hosp_name;
    private String address;
    private String city;
    private String zip;
    private String phone1;
    private String phone2;
    private String org_name;
    private String clinic_lead;
    private String init_cs;
    private String asm;
    private String cs;
    private String asm_follow;

    /**
     * Arguments follow the same order as the fields. With many adjacent String parameters,
     * swapping two of them still compiles and quietly stores values in the wrong fields.
     */
    public Patient(int id, String name, int age,String dob, String gender,String lang
            ,String prim_mob, Boolean mob_verified,String alt_mob,
            String date_of_cath,String ther_ini_date,String dr_name,String hosp_name,
            String address,String city,String zip,String phone1,String phone2,
            String org_name,String clinic_lead, String init_cs, String asm,
            String cs, String asm_follow) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.dob = dob;
        this.gender = gender;
        this.lang = lang;
        this.prim_mob = prim_mob;
        this.mob_verified = mob_verified;
        this.alt_mob = alt_mob;
        this.date_of_cath = date_of_cath;
        this.ther_ini_date = ther_ini_date;
        this.dr_name = dr_name;
        this.hosp_name = hosp_name;
        this.address = address;
        this.city = city;
        this.zip = zip;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.org_name = org_name;
        this.clinic_lead = clinic_lead;
        this.init_cs = init_cs;
        this.asm = asm;
        this.cs = cs;
        this.asm_follow = asm_follow;

    }

    public int getId() { return id; }
    public String getName() { return name; }
    public int getAge() { return age; }
    public String getDOB() { return dob; }
    public String getGender() { return gender; }
    public String getLang() { return lang; }
    public String getPrimMob() { return prim_mob; }
    /**
     * Returns the primitive boxed back into a Boolean, so the result is never null.
     */
    public Boolean getMobVerified() { return mob_verified; }
    public String getAltMob() { return alt_mob; }
    public String getDateOfCath() { return date_of_cath; }
    public String getTherIniDate() { return ther_ini_date; }
    public String getDrName() { return dr_name; }
    public String getHospName() { return hosp_name; }
    public String getAddress() { return address; }
    public String getCity() { return city; }
    public String getZip() { return zip; }
    public String getPhone1() { return phone1; }
    public String getPhone2() { return phone2; }
    public String getOrgName() { return org_name; }
    public String getClinicLead() { return clinic_lead; }
    public String getInitCS() { return init_cs; }
    public String getASM() { return asm; }
    public String getCS() { return cs; }
    public String getAsmFollow() { return asm_follow; }
    /**
     * The narrowing cast keeps only the low 32 bits of the long, so a row id of 2147483648 would
     * be stored as -2147483648.
     */
    public void setId(long lid) { this.id = (int) lid; }


}

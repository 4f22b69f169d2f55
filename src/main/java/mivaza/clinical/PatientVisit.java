/*
 * Immutable holder for one patient visit, filled entirely through the constructor and read back
 * through getters. RegularVisit builds one with equal start and end dates and day numbers from
 * julianDay, then passes it to the database helper.
 */
package mivaza.clinical;

public class PatientVisit {
    private  int id;
    private int  patientid;
    private String name;
    private String visitstart;
    private String visitend;
    private int visitnumber;
    private int visitcolor;
    /**
     * start_day and end_day hold the day numbers that RegularVisit computes with julianDay.
     */
    private  int start_day;
    private int end_day;

    public PatientVisit(int id, int patientid, String name, String visitstart, String visitend, int visitnumber, int visitcolor, int start_day,int end_day) {
        this.id = id;
        this.patientid = patientid;
        this.name = name;
        this.visitstart = visitstart;
        this.visitnumber=visitnumber;
        this.visitend = visitend;
        this.visitcolor = visitcolor;
        this.start_day = start_day;
        this.end_day=end_day;
    }

    public int getId() {
        return id;
    }

    public int getPatientid() {
        return patientid;
    }

    public String getName() {
        return name;
    }

    public String getVisitStart() {
        return visitstart;
    }

    public String getVisitEnd() {
        return visitend;
    }

    public int getVisitColor() {
        return visitcolor;
    }

    public int getVisitnumber() {
        return visitnumber;
    }

    public int getStart_day() {
        return start_day;
    }

    public int getEnd_day() {
        return end_day;
    }
}

/*
 * Holds one stored contact entry as public fields. NumberActivity's SetUpList fills one per JSON
 * entry and files it as either a number or an email.
 */
package pritera.info.tollfreediary;

public class NumberData {

    public int companyId;
    public String warrentyUrl;
    public String warrentyType;
    public String warrentyId;
    public String email;
    public String emailId;
    public String number;
    public String numberId;
    public String numberType;
    public String callType;
    public String callTime;
    public String area;
    public String city;
    public String statusNumber;
}

/*
 * Holds one client's nine text values, each starting as an empty string and replaced by the
 * constructor; it implements Serializable so the whole object can go through Java serialization.
 */
package mivaza.clinical;

import java.io.Serializable;

public class ClientObject implements Serializable{
    String clientid = "";
    String clientname = "";
    String clientweb = "";
    String clientlogo = "";
    String clientaccount = "";
    String clientkey = "";
    String clientsalt = "";
    String clientpayurl = "";
    String processdate = "";
   /**
    * Copies each argument into the field of the same name without the trailing 0. A null argument
    * is stored as null and replaces the empty default.
    */
   public ClientObject(
           String clientid0,
           String clientname0,
           String clientweb0,
           String clientlogo0,
           String clientaccount0,
           String clientkey0,
           String clientsalt0,
           String clientpayurl0,
           String processdate0

   ){
        clientid = clientid0;
        clientname = clientname0;
        clientweb = clientweb0;
        clientlogo = clientlogo0;
        clientaccount = clientaccount0;
        clientkey = clientkey0;
        clientsalt = clientsalt0;
        clientpayurl = clientpayurl0;
        processdate = processdate0;

    }

}

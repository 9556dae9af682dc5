package com.jalrevel.iim4j;

public class About {
    public static final String COPYRIGHT = "Copyright (c) 2004, 2015 Acme Corp.";
    public static final String LICENSE = "BSD Style";
    public static final long SERIAL_VERSION_UID = 110;
    public static final String VERSION = "1.1.0";

    /**
     * Prints literal text, not the constants above, so editing those constants leaves this output
     * unchanged.
     */
    public static void main(String[] args) {
        System.out.println("IIM4J 1.1.0. (https://git.example/acme/iim4j.git)");
        System.out.println("Copyright (c) 2004, 2015 Acme Corp.  (http://www.acme.example)");
    }
}

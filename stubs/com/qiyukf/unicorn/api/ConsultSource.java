// Stand-in for the Qiyu customer-service SDK (not served by any registry here; a customer-service stand-in): only the members this app calls.
package com.qiyukf.unicorn.api;

/** Where a customer-service request comes from. */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    /**
     * @param uri    the address of the page the user came from
     * @param title  the title of that page
     * @param custom extra information for the service staff
     */
    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}

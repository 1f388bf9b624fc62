/*
 * Holds the addresses of the remote JSON feeds for item lists, related apps and dialog
 * configuration, with one set per watch platform and two dialog-config variants for each, plus the
 * network timeouts and the dialog update interval.
 */
package com.calderio.module.utils;

public class ModuleConstants
{
	public static final String	API_AMAZONAPI_PEBBLE		= "http://www.vendor.example/appmodule/pebble/amazonitems_for_pebble_v2.json";
    public static final String  API_RELATEDAPP_PEBBLE       = "http://www.vendor.example/appmodule/pebble/relatedapps_for_pebble.json";

    public static final String  API_AMAZONAPI_SONY          = "http://www.vendor.example/appmodule/sony/amazonitems_sony_2.json";
    public static final String  API_RELATEDAPP_SONY         = "http://www.vendor.example/appmodule/sony/relatedapps.json";

    public static final String  API_DIALOGCONFIG_PEBBLE_AMAZON = "http://www.vendor.example/appmodule/pebble/dialogconfig_amazon.json";
    public static final String  API_DIALOGCONFIG_PEBBLE_GOOGLE_PLAY = "http://www.vendor.example/appmodule/pebble/dialogconfig_google.json";

    public static final String  API_DIALOGCONFIG_SONY_AMAZON = "http://www.vendor.example/appmodule/sony/dialogconfig_amazon.json";
    public static final String  API_DIALOGCONFIG_SONY_GOOGLE_PLAY = "http://www.vendor.example/appmodule/sony/dialogconfig_google.json";


	/**
	 * The long timeout is six times the short one; the update interval below is stated in millis,
	 * so 60000 there is one minute.
	 */
	public static final int		NETWORK_LONG_TIMEOUT		= 30000;
	public static final int		NETWORK_SHORT_TIMEOUT		= 5000;

	//values are in millis
	public static final int UPDATE_DIALOG_INTERVAL = 60000;
}

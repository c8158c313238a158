/*
 * Picks a serial-code parser by code length: 9, 11 or 13 characters. Codes of 13 are split further
 * by whether DeviceTypeDetector reports type 5.
 */
package com.ralrelia.device;

import com.talvelio.api.lling.util.DeviceTypeDetector;

import app.license.DeviceInfo;

public class DeviceParserSelector {

	private static DeviceParserSelector INSTANCE = new DeviceParserSelector();

	private DeviceParserSelector (){}

	public static DeviceParserSelector getInstance () {
		return INSTANCE;
	}

	public DeviceInfo parse(String seriCode) throws FormatException {
		SeriCodeParser parser = null;
		// Each call builds a fresh parser, so DeviceInfo objects from separate calls are distinct.
		// Any other length, including 0, returns null instead of throwing.
		int length = seriCode.length();
		switch (length){
			case 9:
				parser = new NineDigitParser();
				break;
			case 11:
				parser = new ElevenDigitParser();
				break;
			case 13:
				int type = DeviceTypeDetector.detectType(seriCode);
				// V5设备
				if (type == 5)
				{
					parser = new ThirteenDigitV5Parser();
				}else {
					parser = new ThirteenDigitParser();
				}
				break;
			default:
				break;
		}

		if (parser != null){
			return parser.parse(seriCode);
		}else{
			return null;
		}
	}
}

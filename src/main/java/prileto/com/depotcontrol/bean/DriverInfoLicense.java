package prileto.com.depotcontrol.bean;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data read from the PDF417 barcode of a driver licence (AAMVA data elements: DAQ licence number,
 * DCS family name, DAC or DCT first name).
 */
public class DriverInfoLicense extends AppBean {

    /**
     * An element id at the start of a line, or right after the "DL" subfile designator.
     */
    private static final Pattern ELEMENT = Pattern.compile("(?:^|DL)(DAQ|DCS|DAC|DCT)([^\\r\\n]*)", Pattern.MULTILINE);

    private String driverLicenseNumber;

    private String firstName;

    private String lastName;

    /**
     * @throws IllegalArgumentException when the text is no AAMVA licence or has no licence number
     */
    public static DriverInfoLicense getDriverLicenceInfo(String barcodeData, Context context) {
        if (barcodeData == null || !barcodeData.startsWith("@") || !barcodeData.contains("ANSI ")) {
            throw new IllegalArgumentException("Not a driver licence barcode");
        }
        DriverInfoLicense info = new DriverInfoLicense();
        Matcher matcher = ELEMENT.matcher(barcodeData);
        while (matcher.find()) {
            String value = matcher.group(2).trim();
            switch (matcher.group(1)) {
                case "DAQ":
                    info.driverLicenseNumber = value;
                    break;
                case "DCS":
                    info.lastName = value;
                    break;
                default:
                    // DAC is the first name since AAMVA 2009; DCT, its older form, may add more names.
                    if (info.firstName == null) {
                        info.firstName = value.split("[ ,]")[0];
                    }
                    break;
            }
        }
        if (info.driverLicenseNumber == null || info.driverLicenseNumber.isEmpty()) {
            throw new IllegalArgumentException("The licence barcode has no licence number");
        }
        return info;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}

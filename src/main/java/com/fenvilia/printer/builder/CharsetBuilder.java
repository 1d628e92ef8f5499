/*
 * Maps a numeric code page to a Charset used to encode printer text. Most pages get a new instance
 * of a matching class from the charset package on each call. The four East Asian multi-byte pages
 * are looked up by name from the runtime. Any unrecognised number falls back to the platform
 * default charset rather than failing.
 */
package com.fenvilia.printer.builder;

import com.fenvilia.printer.charset.Cp437;
import com.fenvilia.printer.charset.Cp737;
import com.fenvilia.printer.charset.Cp775;
import com.fenvilia.printer.charset.Cp850;
import com.fenvilia.printer.charset.Cp852;
import com.fenvilia.printer.charset.Cp855;
import com.fenvilia.printer.charset.Cp857;
import com.fenvilia.printer.charset.Cp858;
import com.fenvilia.printer.charset.Cp860;
import com.fenvilia.printer.charset.Cp862;
import com.fenvilia.printer.charset.Cp863;
import com.fenvilia.printer.charset.Cp864;
import com.fenvilia.printer.charset.Cp865;
import com.fenvilia.printer.charset.Cp866;
import com.fenvilia.printer.charset.Cp928;
import com.fenvilia.printer.charset.Farsi;
import com.fenvilia.printer.charset.Katakana;
import com.fenvilia.printer.charset.KhmerCambodia;
import com.fenvilia.printer.charset.TCVN3;
import com.fenvilia.printer.charset.Thai11;
import com.fenvilia.printer.charset.Thai14;
import com.fenvilia.printer.charset.Thai16;
import com.fenvilia.printer.charset.Thai18;
import com.fenvilia.printer.charset.Thai42;
import com.fenvilia.printer.charset.Windows1250;
import com.fenvilia.printer.charset.Windows1251;
import com.fenvilia.printer.charset.Windows1252;
import com.fenvilia.printer.charset.Windows1253;
import com.fenvilia.printer.charset.Windows1254;
import com.fenvilia.printer.charset.Windows1255;
import com.fenvilia.printer.charset.Windows1256;
import com.fenvilia.printer.charset.Windows1257;
import com.fenvilia.printer.charset.Windows1258;

import java.nio.charset.Charset;

/**
 * CharsetBuilder is a class that handles character encoding.
 */
public final class CharsetBuilder {
	/**
	 * Returns the charset for the given code page number, or the platform default charset.
	 * @param codePage code page number
	 * @return the matching charset
	 */
	public static Charset getCharset(int codePage){
		// Every case, default included, assigns charset, so the method never returns null.
		Charset charset = null;
		switch(codePage){
		// American English
		case 437:
			// The custom classes are built with no arguments, and each call creates a new instance
			// rather than reusing one.
			charset = new Cp437();
			break;
		// Greek
		case 737:
			charset = new Cp737(); 
			break;
		// Baltic Rim 
		case 775:
			charset = new Cp775();
			break;
		// Latin 1
		case 850:
			charset = new Cp850();
			break;
		// Latin 2
		case 852:
			charset = new Cp852();
			break;
		// Cyrillic
		case 855:
			charset = new Cp855();
			break;
		// Turkish
		case 857:
			charset = new Cp857();
			break;
		// Latin 1 with euro
		case 858:
			charset = new Cp858();
			break;
		// Portuguese
		case 860:
			charset = new Cp860();
			break;
		// Hebrew DOS
		case 862:
			charset = new Cp862();
			break;
		// Canadian
		case 863:
			charset = new Cp863();
			break;
		// Arabic
		case 864:
			charset = new Cp864();
			break;
		// Norwegian
		case 865:
			charset = new Cp865();
			break;
		// Russian
		case 866:
			charset = new Cp866();
			break;
		// Greek 2
		case 928:
			charset = new Cp928();
			break;
		// Windows-1250
		case 1250:
			charset = new Windows1250();
			break;
		// Windows-1251
		case 1251:
			charset = new Windows1251();
			break;
		// Windows-1252
		case 1252:
			charset = new Windows1252();
			break;
		// Windows-1253
		case 1253:
			charset = new Windows1253();
			break;
		// Windows-1254
		case 1254:
			charset = new Windows1254();
			break;
		// Windows-1255
		case 1255:
			charset = new Windows1255();
			break;
		// Windows-1256
		case 1256:
			charset = new Windows1256();
			break;
		// Windows-1257
		case 1257:
			charset = new Windows1257();
			break;
		// Windows-1258
		case 1258:
			charset = new Windows1258();
			break;
		// Simplified Chinese(GB2312)
		case 2312:
			// Charset.forName throws UnsupportedCharsetException if the runtime has no charset by
			// this name; the default branch has no such lookup.
			charset = Charset.forName("euc-cn");
			break;
		// Korean(KSC5601)
		case 5601:
			charset = Charset.forName("euc-kr");
			break;
		// Traditional Chinese(BIG5) 
		case 6605:
			charset = Charset.forName("BIG5");
			break;
		// Japanese
		case 8374:
			charset = Charset.forName("shift-jis");
			break;
		// Thai 11
		case 8411:
			// The Thai pages use 84 followed by the table number, so 8411 selects Thai11 and 8442
			// selects Thai42.
			charset = new Thai11();
			break;
		// Thai 14
		case 8414:
			charset = new Thai14();
			break;
		// Thai 16
		case 8416:
			charset = new Thai16();
			break;
		// Thai 18
		case 8418:
			charset = new Thai18();
			break;
		// Thai 42
		case 8442:
			charset = new Thai42();
			break;
		// Katakana
		case 7565:
			// Each case ends in break, so the order of cases has no effect on which charset is
			// chosen.
			charset = new Katakana();
			break;
		// Farsi
		case 7065:
			charset = new Farsi();
			break;
		// Khmer (Cambodia)
		case 7572:
			charset = new KhmerCambodia();
			break;
		// Vietnamese
		case 3031:
		case 3032:
			charset = new TCVN3();
			break;
		// An unknown code page, such as 0 or a negative number, quietly yields the default
		// charset, so callers cannot tell a mistyped number from a real match.
		default: charset = Charset.defaultCharset(); break;
		}

		return charset;
	}
}

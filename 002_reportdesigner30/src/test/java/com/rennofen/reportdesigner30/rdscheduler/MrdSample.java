package com.rennofen.reportdesigner30.rdscheduler;

import com.rennofen.reportdesigner30.rddbagent.rdfile.RdmrdFile;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a report file (.mrd) of one query, in the tags RdmrdFile reads, the data source and the
 * query enciphered with RdmrdFile.byteEncryption. Made so: src/main/webapp/RDServer/mrd/schedules.mrd
 * java MrdSample file.mrd service "col@col" table
 */
class MrdSample {
	public static void main(String[] args) throws IOException {
		RdmrdFile f = new RdmrdFile(args[0]);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The service tag is written plain; only the tags written by tag() are enciphered.
		o.write(("(RD:){(" + f.R_RWSERVICE + ":){" + RdmrdFile.DBKIND_RDAGENT + "}").getBytes());
		tag(o, f, f.R_DATASRCNAME, args[1]);
		o.write(("(" + f.R_DATASET + ":){").getBytes());
		tag(o, f, f.R_SELECT, args[2]);
		tag(o, f, f.R_FROM, args[3]);
		o.write("}}".getBytes());
		try (FileOutputStream out = new FileOutputStream(args[0])) {
			o.writeTo(out);
		}
	}

	static void tag(ByteArrayOutputStream o, RdmrdFile f, String tag, String value) throws IOException {
		// The size in the tag is the byte count, which differs from the String length for
		// non-ASCII text.
		byte[] b = value.getBytes();
		f.byteEncryption(b, b.length);
		o.write(("(" + tag + ":" + b.length + "){").getBytes());
		o.write(b);
		o.write('}');
	}
}

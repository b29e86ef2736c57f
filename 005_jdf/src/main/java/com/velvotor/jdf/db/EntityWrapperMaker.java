/*
 * Generates Java source for an entity class and a data-access wrapper class from one database
 * table's JDBC metadata, served as an HTML form. GET and POST both go to performTask. Without a
 * cmd parameter it shows the empty form. With one, it connects and reads the table's columns into
 * a Vector of Hashtables, emitting entity field lines into one buffer. It then reads the key
 * columns into a second Vector that reuses those same Hashtables, so the column pass must come
 * first. Finally it emits the wrapper's select, selectAll, insert, update and delete into a second
 * buffer, writes both through writeFile and echoes them in the form's textarea via getHtmlResult.
 */
package com.velvotor.jdf.db;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps no instance fields; every value lives in locals of one performTask call, so concurrent
 * requests share nothing here.
 */
public class EntityWrapperMaker extends HttpServlet
{
	/**
	 * Every Throwable from performTask is caught and only printed to stderr, so the client
	 * receives whatever had been written before the failure.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
		try
		{
			performTask(req, res);
		}
		catch ( Throwable e )
		{
			e.printStackTrace(System.err);
			System.err.flush();
		}
	}

	/**
	 * Identical to doGet, so the form can post back and a plain link can open it.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
		try
		{
			performTask(req, res);
		}
		catch ( Throwable e )
		{
			e.printStackTrace(System.err);
			System.err.flush();
		}
	}

	// Escapes text placed inside a double-quoted HTML attribute.
	private static String escapeHtml(String s)
	{
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again; for example a"b becomes a&quot;b, whereas doing the quote first would
		// yield a&amp;quot;b.
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Escapes text placed inside a double-quoted JavaScript string.
	private static String escapeJs(String s)
	{
		// Backslash goes first for the same reason as in escapeHtml: C:\work becomes C:\\work, and
		// later-added backslashes stay single. The '<' becomes \x3c so a message containing
		// </SCRIPT> cannot end the surrounding script element.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3c");
	}

	/**
	 * Builds the whole page as one string. Each input echoes the request parameter of the same
	 * name, escaped, or an empty value when it is absent, so after a run the form keeps the values
	 * just submitted.
	 */
	public String getHtmlResult(HttpServletRequest req, String result)
	{
		StringBuffer buf = new StringBuffer();

		buf.append("<html><head>\n");
		buf.append("<title>Entity And DBWrapper Generator</title>\n");
		buf.append("<style type=\"text/css\">\n");
		buf.append("A:link {text-decoration:none}\n");
		buf.append("A:visited {text-decoration:none}\n");
		buf.append("TD { font:10pt \"굴림체\" }\n");
		buf.append("</style>\n");
		buf.append("</head>\n");

		buf.append("<body BGCOLOR=white>\n");
		buf.append("<h3>Entity &amp; DBWrapper Class Generator</h3>\n");
		buf.append("<form name=generator method=post action=\"EntityWrapperMaker\">\n");
		// performTask only checks that cmd is non-null, so this hidden field makes every submit of
		// the form run generation, while a first plain request without parameters just shows the
		// form.
		buf.append("<input type=hidden name=cmd value=\"execute\">\n");
		buf.append("<table border=0 cellpadding=0 bgcolor=#f8f0f0>\n");
		buf.append("    <tr>\n");
		buf.append("        <td width=600>\n");
		buf.append("        \t\t<table border=0 cellpadding=0>\n");

		buf.append("                <tr><td>JDBC Driver</td>\n");
		buf.append("                      <td colspan=3><input type=text name=driver size='40' value=\"" +
				(req.getParameter("driver") == null ? "" : escapeHtml(req.getParameter("driver"))) + "\"></td></tr>\n");
		buf.append("                <tr><td>DB URL</td>\n");
		buf.append("                      <td colspan=3><input type=text name=url size='40' value=\"" +
				(req.getParameter("url") == null ? "" : escapeHtml(req.getParameter("url"))) +"\"></td></tr>\n");

		buf.append("                <tr><td>USER</td>\n");
		buf.append("                      <td><input type=text name=user size='10' value=\"" +
				(req.getParameter("user") == null ? "" : escapeHtml(req.getParameter("user"))) +"\"></td>\n");
		buf.append("                      <td>Password</td>\n");
		buf.append("                      <td><input type=text name=password size='10' value=\"" +
				(req.getParameter("password") == null ? "" : escapeHtml(req.getParameter("password"))) +"\"></td></tr>\n");
		buf.append("            </table></td>\n");
		buf.append("    </tr>\n");
		buf.append("</table>\n");

		buf.append("<table border=0 cellpadding=0 bgcolor=#f0f0ff>\n");
		buf.append("    <tr>\n");
		buf.append("        <td width=800>\n");
		buf.append("        \t\t<table border=0 cellpadding=0>\n");
		buf.append("                <tr>\n");
		buf.append("                    <td width=800 height=500 valign=top>\n");

		buf.append("                    \t<table border=0  cellpadding=0 >\n");
		buf.append("                            <tr><td align=right><font color=#8F0000>TABLE NAME</font> :</td>\n");
		buf.append("                                  <td><input type=text name=tablename size='10'  value=\"" +
				(req.getParameter("tablename") == null ? "" : escapeHtml(req.getParameter("tablename"))) + "\">* &nbsp;&nbsp;</td>\n");
		buf.append("                                  <td colspan=2><input type=submit value=\" MAKE \"></td></tr>\n");
		buf.append("                            <tr><td align=right><font color=#008F00>Entity Name</font> :</td>\n");
		buf.append("                                  <td><input type=text name=entityname size='10' value=\"" +
				(req.getParameter("entityname") == null ? "" : escapeHtml(req.getParameter("entityname"))) + "\"></td>\n");
		buf.append("                                  <td align=right><font color=#008F00>DbWrapper Name</font> :</td>\n");
		buf.append("                                  <td><input type=text name=dbwrapname size=10  value=\"" +
				(req.getParameter("dbwrapname") == null ? "" : escapeHtml(req.getParameter("dbwrapname"))) + "\">DbWrap</td>\n");
		buf.append("                            <tr><td align=right><font color=#008F00>Saving directory(ex:c:/work/)</font>:</td>\n");
		buf.append("                                  <td><input type=text name=savedir size='30' value=\"" +
				(req.getParameter("savedir") == null ? "" : escapeHtml(req.getParameter("savedir"))) + "\"></td>\n");
		buf.append("                                  <td align=right><font color=#008F00>Package</font>:</td>\n");
		buf.append("                                  <td><input type=text name=package size=30  value=\"" +
				(req.getParameter("package") == null ? "" : escapeHtml(req.getParameter("package"))) + "\"></td>\n");
		buf.append("                            </tr>\n");
		buf.append("                        </table>\n");

		// The result is escaped because generated source may contain '<' or '&', which must show
		// literally inside the textarea; on the first visit it is empty.
		buf.append("                        <p>&nbsp;<textarea name=log rows=31 cols='100' WRAP=\"OFF\" >" +
				escapeHtml(result) + "</textarea></td>\n");
		buf.append("                </tr>\n");

		buf.append("            </table></td>\n");
		buf.append("    </tr>\n");
		buf.append("</table>\n");
		buf.append("</form>\n");
		buf.append("</body>\n");
		buf.append("</html>\t\n");

		return buf.toString();
	}

	/**
	 * Only delegates to HttpServlet; no setup is done.
	 */
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
	}

	/**
	 * Either renders the empty form and returns, or runs the full generation. On success it writes
	 * two files and shows their source. A bad save path shows an alert and still shows the source.
	 * Any other exception shows an alert and sends the browser back. The connection is closed in
	 * every case by the finally block.
	 */
	protected void performTask(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
		StringBuffer log = new StringBuffer();
		StringBuffer log2 = new StringBuffer();
		// The content type with its charset is set before getWriter is called, because the
		// writer's encoding is fixed from the content type at that moment.
		res.setContentType("text/html;charset=euc-kr");
		PrintWriter out = res.getWriter();
		Connection conn = null;
		String Driver = null;
		String url = null;
		String user = null;
		String password = null;
		String packagename = null;
		String savedir = null;
		// Starts true and is cleared when the driver class name lacks the lowercase substring db2;
		// it chooses between best-row-identifier and primary-key lookup and whether DATE columns
		// get to_char/to_date wrapping.
		boolean isDb2 = true;

		Driver = req.getParameter("driver");
		url = req.getParameter("url");
		user = req.getParameter("user");
		password = req.getParameter("password");
		packagename = req.getParameter("package");
		savedir = req.getParameter("savedir");

		try
		{
			String cmd = req.getParameter("cmd");

			if ( cmd != null )
			{
				// Loads the driver class so DriverManager can find it; a missing or null driver
				// name throws here and ends in the generic alert.
				Class.forName(Driver);

				if ( Driver.indexOf("db2", 0) == -1 ) isDb2 = false;

				conn = DriverManager.getConnection(url, user, password);

				String tablename = req.getParameter("tablename"); 
				// Uppercased because the metadata calls match the table name exactly; entering emp
				// looks up EMP, and the lowercase form is used again in generated SQL.
				tablename = tablename.toUpperCase();

				String entityName = req.getParameter("entityname");
				if ( entityName == null || entityName.equals("") )
				{
					// With no entity name, table EMP gives EMPDbEntity.
					entityName = tablename + "DbEntity";
				}

				String dbWrapName = req.getParameter("dbwrapname");
				if ( dbWrapName == null || dbWrapName.equals("") )
				{
					dbWrapName = tablename;
				}
				// The suffix is added in every case: a blank name gives EMPDbWrap, and Emp gives
				// EmpDbWrap.
				dbWrapName = dbWrapName + "DbWrap";

				// Each element holds name, dbtype, type, gettype and digits; the metadata row
				// order fixes the order of entity fields and of every column list in the generated
				// SQL.
				Vector columns = new Vector();
				log.append("//Entity Class for " + tablename + "\n");
				log.append("//=============================================================\n");
				// An empty package parameter leaves the generated class in the default package.
				if (!packagename.equals("")) {
					log.append("package " + packagename + ";\n");
				}
				log.append("import com.velvotor.jdf.db.EntityData;\n\n");
				log.append("public class " + entityName + " extends EntityData\n");
				log.append("{\n");

				DatabaseMetaData meta = null;
				ResultSet rs = null;

				try
				{
					meta = conn.getMetaData();
					// Null catalog and schema leave the lookup unrestricted by them, and the
					// pattern % returns every column of the table.
					rs = meta.getColumns(null, null, tablename, "%");

					while( rs.next() )
					{
						// Lowercased once here; this single name serves as entity field, SQL
						// column name and result-set label in all generated code.
						String name = rs.getString("COLUMN_NAME").toLowerCase();
						String dbtype = rs.getString("TYPE_NAME");
						int length = rs.getInt("COLUMN_SIZE"); 
						int digits = rs.getInt("DECIMAL_DIGITS"); 
						String nullable = rs.getString("IS_NULLABLE"); 
						String type = null;
						String gettype = null;

						// Prefix tests via indexOf == 0: VARCHAR2 matches VARCHAR and DATETIME
						// matches DATE. The CHAR test alone would not catch VARCHAR, hence the
						// separate entries. All of these map to String.
						if ( dbtype.indexOf("CHAR", 0) == 0 ||
							 dbtype.indexOf("DATE", 0) == 0 ||
							 dbtype.indexOf("VARCHAR", 0) == 0 ||
							 dbtype.indexOf("LONG VARCHAR", 0) == 0 ) {
							type = "String";
							gettype = type;
						}
						else
						if ( dbtype.indexOf("NUMBER", 0) == 0 ||
							 dbtype.indexOf("DEC", 0) == 0 ||
							 dbtype.indexOf("INTEGER", 0) == 0) {
							if ( digits > 0 ) {
								type = "double";
								gettype = "Double";
							} else
							if (length > 18) {
								type = "java.math.BigDecimal";
								gettype = "String";
							} else
							if (length > 9 && length <= 18) {
								type = "long";
								gettype = "Long";
							} else {
								type = "int";
								gettype = "Int";
							}
						}
						else
						{
							// Any other type name is copied verbatim as both the field type and
							// the rs.get suffix.
							type = dbtype;
							gettype = dbtype;
						}

						Hashtable column = new Hashtable();
						column.put("name", name);
						column.put("dbtype", dbtype);
						column.put("type", type);
						column.put("gettype", gettype);
						column.put("digits", new Integer(digits));
						columns.addElement(column);

						// Produces lines such as public long empno; // NUMBER(12): NOT NULL, or
						// public double sal; // NUMBER(8,2) when a scale exists.
						String entityDef = "\tpublic " + type + " " + name + "; // " + dbtype + "(" + length;
						if ( digits > 0 ) entityDef += "," + digits;
						entityDef += ")";
						// Only an IS_NULLABLE value of exactly NO adds the marker; YES or an empty
						// string adds nothing.
						if (nullable.equals("NO")) entityDef += ": NOT NULL";
						log.append(entityDef + "\n");
					}

					// No rows means no such table under that exact uppercase name. The throw is
					// inside the try, so the finally closes rs before the outer catch shows the
					// alert.
					if ( columns.size() == 0 )
						throw new Exception("TABLE " + tablename + " 은 DB에 없습니다.");
				}
				finally
				{
					// Close errors are swallowed, including the null rs left when getMetaData or
					// getColumns itself failed.
					try{rs.close();}catch(Exception e){}
				}

				log.append("}");

				Vector pk = new Vector();
				try
				{
					meta = conn.getMetaData();
					// DB2 drivers use getBestRowIdentifier with empty catalog and schema, scope 0
					// (bestRowTemporary) and nullable columns allowed; all others use
					// getPrimaryKeys.
					if ( isDb2 )
						rs = meta.getBestRowIdentifier("", "", tablename, 0, true);
					else
						rs = meta.getPrimaryKeys(null, null, tablename);
	
					while( rs.next() )
					{
						String column_name = rs.getString("COLUMN_NAME").toLowerCase();
						String type = null;
						Hashtable column = null;
	
						// Find primary key's info.
						for (Enumeration cols = columns.elements(); cols.hasMoreElements(); )
						{
							column = (Hashtable)cols.nextElement();
							String name = (String)column.get("name");
							if (name.equals(column_name))
							{
								pk.addElement(column);
								break;
							}
						}
					}
				}
				finally
				{
					try{rs.close();}catch(Exception e){}
				}

				// Generating DBWrapper
				log2.append("\n");
				log2.append("//DBWrapper Class for " + tablename + "\n");
				log2.append("//=============================================================\n");
				if (!packagename.equals("")) {
					log2.append("package " + packagename + ";\n");
				}
				log2.append("import com.velvotor.jdf.*;\n");
				log2.append("import com.velvotor.jdf.db.*;\n");
				log2.append("import java.sql.*;\n\n");
				log2.append("public class " + dbWrapName + "\n");
				log2.append("{\n");
				log2.append("\tjava.sql.Connection connection = null;\n\n");
				log2.append("\tpublic " + dbWrapName + "(Connection conn) {\n");
				log2.append("\t\tsuper();\n");
				log2.append("\t\tthis.connection = conn;\n");
				log2.append("\t}\n");
				log2.append("\n");

				// select
				log2.append("\t/**\n");
				for (Enumeration enumer = pk.elements(), en = enumer; en.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)en.nextElement();
					String name = (String)col.get("name");
					String type = (String)col.get("type");
					log2.append("\t * @param " + name + " " + type + "\n");
				}
				log2.append("\t * @return " + entityName + "\n");
				log2.append("\t */\n");
	
				// Parameters follow pk order and the counter n inserts commas; keys deptno
				// NUMBER(2) and empno NUMBER(4) give select(int deptno, int empno).
				log2.append("\tpublic " + entityName + " select(");
				int n = 0;
				for (Enumeration enumer = pk.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String type = (String)col.get("type");
					if (n != 0) log2.append(", ");
					log2.append(type + " " + name);
					n++;
				}
				log2.append(") throws Exception\n");
				log2.append("\t{\n");
				log2.append("\t\t" + entityName + " entity = null;\n");
				log2.append("\t\tStatement stmt = null;\n");
				log2.append("\t\tResultSet rs =null;\n");
				log2.append("\t\ttry{\n");
				log2.append("\t\t\tstmt = connection.createStatement();\n");
				// Emits a Java string concatenation: each column opens a quoted literal, the
				// separator closes the previous one, and the text after the loop closes the last.
				// Two columns yield "SELECT " + "empno, " + "ename " + ...
				log2.append("\t\t\tString query = \"SELECT \" +\n");
				boolean first = true;
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(", \" + \n");

					// On non-DB2 drivers DATE columns are read as to_char(col, 'YYYY-MM-DD')
					// aliased back to the column name, so rs.getString(name) returns that
					// formatted text into the String field.
					if ( dbtype.equals("DATE") && !isDb2 )
						log2.append("\t\t\t\t\"to_char(" + name + ", 'YYYY-MM-DD') " + name);
					else
						log2.append("\t\t\t\t\"" + name);
				}
				log2.append(" \" + \n");
				log2.append("\t\t\t\t\"FROM " + tablename.toLowerCase() + " \" +\n");
				log2.append("\t\t\t\t\"WHERE ");
				first = true;
				for (Enumeration enumer = pk.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(" + \n\t\t\t\t\"and ");

					// Here only NUMBER and DEC prefixes are emitted unquoted. Others are wrapped
					// in single quotes with embedded quotes doubled, so O'Hara becomes 'O''Hara'.
					if ( dbtype.indexOf("NUMBER", 0) == 0 ||
						 dbtype.indexOf("DEC", 0) == 0 )
						log2.append(name + " = \" + " + name + " + \" \"");
					else
						log2.append(name + " = '\" + String.valueOf(" + name + ").replace(\"'\", \"''\") + \"' \"");
				}
				// Terminates the query expression after the last WHERE term.
				log2.append(";\n\n");
				log2.append("\t\t\trs = stmt.executeQuery(query);\n\n");
				log2.append("\t\t\tif ( rs.next() ) {\n");
				log2.append("\t\t\t\tentity = new " + entityName + "();\n");
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String type = (String)col.get("type");
					String gettype = (String)col.get("gettype");
					// A BigDecimal field is built from rs.getString, matching the String gettype
					// chosen for sizes above 18; every other column uses rs.get plus its gettype.
					if ( type.equals("java.math.BigDecimal") )
						log2.append("\t\t\t\tentity." + name + " = new java.math.BigDecimal(rs.get" + gettype + "(\"" + name + "\"));\n");
					else
						log2.append("\t\t\t\tentity." + name + " = rs.get" + gettype + "(\"" + name + "\");\n");
				}
				log2.append("\t\t\t\tUtility.fixNull(entity);\n");
				log2.append("\t\t\t}\n");
				log2.append("\t\t\telse {\n");
				// A missing row throws rather than returning null, so callers of the generated
				// select receive either an entity or an exception.
				log2.append("\t\t\t\tthrow new DataNotFoundException();\n");
				log2.append("\t\t\t}\n");
				log2.append("\t\t}\n");
				log2.append("\t\tfinally {\n");
				log2.append("\t\t\ttry{rs.close();}catch(Exception e){}\n");
				log2.append("\t\t\ttry{stmt.close();}catch(Exception e){}\n");
				log2.append("\t\t}\n");
				log2.append("\t\treturn entity;\n");
				log2.append("\t}\n");
				log2.append("\n");

				// select all
				log2.append("\t/**\n");
				log2.append("\t * @return Vector[" + entityName + "]\n");
				log2.append("\t */\n");
	
				// Uses the same select list as select but no WHERE clause and one entity per row;
				// an empty table yields an empty Vector.
				log2.append("\tpublic java.util.Vector selectAll()");
				log2.append(" throws Exception\n");
				log2.append("\t{\n");
				log2.append("\t\tjava.util.Vector list = new java.util.Vector();\n");
				log2.append("\t\tStatement stmt = null;\n");
				log2.append("\t\tResultSet rs =null;\n");
				log2.append("\t\ttry{\n");
				log2.append("\t\t\tstmt = connection.createStatement();\n");
				log2.append("\t\t\tString query = \"SELECT \" +\n");
				first = true;
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(", \" + \n");

					if ( dbtype.equals("DATE") && !isDb2 ) 
						log2.append("\t\t\t\t\"to_char(" + name + ", 'YYYY-MM-DD') " + name);
					else
						log2.append("\t\t\t\t\"" + name);
				}
				log2.append(" \" + \n");
				log2.append("\t\t\t\t\"FROM " + tablename.toLowerCase() + " \" ;\n\n");
				log2.append("\t\t\trs = stmt.executeQuery(query);\n\n");
				log2.append("\t\t\twhile ( rs.next() ) {\n");
				log2.append("\t\t\t\t" + entityName + " entity = new " + entityName + "();\n");
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String gettype = (String)col.get("gettype");
					String type = (String)col.get("type");
					if ( type.equals("java.math.BigDecimal") )
						log2.append("\t\t\t\tentity." + name + " = new java.math.BigDecimal(rs.get" + gettype + "(\"" + name + "\"));\n");
					else
						log2.append("\t\t\t\tentity." + name + " = rs.get" + gettype + "(\"" + name + "\");\n");
				}
				log2.append("\t\t\t\tUtility.fixNull(entity);\n");
				log2.append("\t\t\t\tlist.addElement(entity);\n");
				log2.append("\t\t\t}\n");
				log2.append("\t\t}\n");
				log2.append("\t\tfinally {\n");
				log2.append("\t\t\ttry{rs.close();}catch(Exception e){}\n");
				log2.append("\t\t\ttry{stmt.close();}catch(Exception e){}\n");
				log2.append("\t\t}\n");
				log2.append("\t\treturn list;\n");
				log2.append("\t}\n");
				log2.append("\n");

				// Insert
				log2.append("\t/**\n");
				log2.append("\t * @return Vector[" + entityName + "]\n");
				log2.append("\t */\n");
				log2.append("\tpublic void insert(" + entityName + " entity) throws Exception\n");
				log2.append("\t{\n");
				log2.append("\t\tStatement stmt = null;\n");
				log2.append("\t\ttry{\n");
				log2.append("\t\t\tstmt = connection.createStatement();\n");
				// Lists every column in metadata order, including keys, and the VALUES part
				// follows the same order.
				log2.append("\t\t\tString query = \"INSERT INTO " + tablename.toLowerCase() + "( \" +\n");
				first = true;
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");

					if ( first ) first = false;
					else log2.append(",\" + \n");

					log2.append("\t\t\t\t\"" + name);
				}
				log2.append("\" + \n");
				// The VALUES part is left inside an open literal and each value branch closes it.
				// For empno NUMBER and ename VARCHAR2 the emitted text reads ") VALUES ( " + "" +
				// entity.empno + ",'" + String.valueOf(entity.ename).replace("'", "''") + "')".
				log2.append("\t\t\t\t\") VALUES ( \" + \"");
				first = true;
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(",");

					if ( dbtype.indexOf("NUMBER", 0) == 0 ||
						 dbtype.indexOf("DEC", 0) == 0 ||
						 dbtype.indexOf("INTEGER", 0) == 0 ) {
						log2.append("\" +\n");
						log2.append("\t\t\t\t" + "entity." + name + " + \"");
					}
					else if ( dbtype.equals("DATE") && !isDb2 ) {
						log2.append("\" +\n");
						log2.append("\t\t\t\t\"" + "to_date('\" + String.valueOf(entity." + name + ").replace(\"'\", \"''\") + \"','YYYY-MM-DD')");
					} else {
						log2.append("'\" +\n");
						log2.append("\t\t\t\t" + "String.valueOf(entity." + name + ").replace(\"'\", \"''\") + \"'");
					}
				}
				log2.append(")\";\n\n");
				log2.append("\t\t\tstmt.executeUpdate(query);\n\n");
				log2.append("\t\t}\n");
				log2.append("\t\tfinally {\n");
				log2.append("\t\t\ttry{stmt.close();}catch(Exception e){}\n");
				log2.append("\t\t}\n");
				log2.append("\t}\n");
				log2.append("\n");

				// Update
				log2.append("\t//=============================================================\n");
				log2.append("\tpublic void update(" + entityName + " entity) throws Exception\n");
				log2.append("\t{\n");
				log2.append("\t\tStatement stmt = null;\n");
				log2.append("\t\ttry{\n");
				log2.append("\t\t\tstmt = connection.createStatement();\n");
				log2.append("\t\t\tString query = \n");
				// Sets every column, keys included, from the entity. Unlike the generated select
				// and delete, INTEGER keys are also emitted unquoted in this WHERE clause.
				log2.append("\t\t\t\t\"UPDATE " + tablename.toLowerCase() + " SET \" +\n");
				first = true;
				for (Enumeration enumer = columns.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(",\" +\n");

					if ( dbtype.indexOf("NUMBER", 0) == 0 ||
						 dbtype.indexOf("DEC", 0) == 0 ||
						 dbtype.indexOf("INTEGER", 0) == 0 ) {
						log2.append("\t\t\t\t\"" + name + " = " + "\" + entity." + name + " + \"");
					}
					else if ( dbtype.equals("DATE") && !isDb2 ) {
						log2.append("\t\t\t\t\"" + name + " = to_date('\" + String.valueOf(entity." + name + ").replace(\"'\", \"''\") + \"','YYYY-MM-DD')");
					} else {
						log2.append("\t\t\t\t\"" + name + " = '\" + String.valueOf(entity." + name + ").replace(\"'\", \"''\") + \"'");
					}
				}
				log2.append("\" +\n");
				log2.append("\t\t\t\t\"WHERE ");
				first = true;
				for (Enumeration enumer = pk.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(" + \n\t\t\t\t\"and ");

					if ( dbtype.indexOf("NUMBER", 0) == 0 ||
						 dbtype.indexOf("DEC", 0) == 0 ||
						 dbtype.indexOf("INTEGER", 0) == 0 )
						log2.append(name + " = \" + entity." + name + " + \" \"");
					else
						log2.append(name + " = '\" + String.valueOf(entity." + name + ").replace(\"'\", \"''\") + \"' \"");
				}
				log2.append(";\n\n");
				log2.append("\t\t\tint affected = stmt.executeUpdate(query);\n\n");
				// The count is checked after executeUpdate, so when more than one row matched, the
				// rows are already changed at the throw; undoing them depends on the caller's
				// transaction handling of the connection.
				log2.append("\t\t\tif ( affected == 0 ) throw new NoAffectedException();\n");
				log2.append("\t\t\telse if ( affected > 1 ) throw new TooManyAffectedException();\n\n");
				log2.append("\t\t}\n");
				log2.append("\t\tfinally {\n");
				log2.append("\t\t\ttry{stmt.close();}catch(Exception e){}\n");
				log2.append("\t\t}\n");
				log2.append("\t}\n");
				log2.append("\n");

				// Delete
				log2.append("\t//=============================================================\n");
				// Takes the key values as parameters in pk order, built the same way as the select
				// signature.
				log2.append("\tpublic void delete(");
				n = 0;
				for (Enumeration enumer = pk.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String type = (String)col.get("type");
					if (n != 0) log2.append(", ");
					log2.append(type + " " + name);
					n++;
				}
				log2.append(") throws Exception\n");
				log2.append("\t{\n");
				log2.append("\t\tStatement stmt = null;\n");
				log2.append("\t\ttry{\n");
				log2.append("\t\t\tstmt = connection.createStatement();\n");
				log2.append("\t\t\tString query =\n");
				log2.append("\t\t\t\t\"DELETE FROM " + tablename.toLowerCase() + "  \" +\n");
				log2.append("\t\t\t\t\"WHERE ");
				first = true;
				for (Enumeration enumer = pk.elements(); enumer.hasMoreElements(); )
				{
					Hashtable col = (Hashtable)enumer.nextElement();
					String name = (String)col.get("name");
					String dbtype = (String)col.get("dbtype");

					if ( first ) first = false;
					else log2.append(" + \n\t\t\t\t\"and ");

					if ( dbtype.indexOf("NUMBER", 0) == 0 ||
						 dbtype.indexOf("DEC", 0) == 0 ||
						 dbtype.indexOf("INTEGER", 0) == 0 )
						log2.append(name + " = \" + " + name + " + \" \"");
					else
						log2.append(name + " = '\" + String.valueOf(" + name + ").replace(\"'\", \"''\") + \"' \"");
				}
				log2.append(";\n\n");
				log2.append("\t\t\tint affected = stmt.executeUpdate(query);\n\n");
				log2.append("\t\t\tif ( affected == 0 ) throw new NoAffectedException();\n");
				log2.append("\t\t\telse if ( affected > 1 ) throw new TooManyAffectedException();\n\n");
				log2.append("\t\t}\n");
				log2.append("\t\tfinally {\n");
				log2.append("\t\t\ttry{stmt.close();}catch(Exception e){}\n");
				log2.append("\t\t}\n");
				log2.append("\t}\n");
				log2.append("}");

				// The entity is written first. If it throws FileNotFoundException the wrapper file
				// is not written, and control goes to the catch below.
				writeFile(savedir, entityName, log.toString());
				writeFile(savedir, dbWrapName, log2.toString());
			}
			else
			{
				// No cmd means a first visit: the blank form is shown and the finally block still
				// runs, with conn still null.
				out.println(getHtmlResult(req, ""));
				out.close();
				return;
			}
		}
		catch ( java.io.FileNotFoundException fnf )
		{
			// This branch does not return, so after the finally block the page still prints the
			// generated source below the alert. String.valueOf shows null when no directory was
			// sent.
			out.print("<SCRIPT LANGUAGE='JavaScript'>" +
					"alert(\"잘못된 경로 ("+escapeJs(String.valueOf(savedir))+")\");" +
					"</SCRIPT>");
		}
		catch ( Exception ex )
		{
			// Any exception other than SQLException is shown by its toString; an SQLException is
			// reduced to its vendor error code.
			String msg = ex.toString();
			if ( ex instanceof SQLException )
			{
				SQLException sql = (SQLException)ex;
				msg = "SQLException Error Code : " + sql.getErrorCode() + "\n";
			}

			// history.back returns the browser to the previous page with its entered values after
			// the alert closes.
			out.println("<SCRIPT LANGUAGE='JavaScript'>" +
						"alert(\"" + escapeJs(msg) + "\");" +
						"history.back();\t\t\t" +
						"</SCRIPT>");
			out.close();
			return;
		}
		finally
		{
			try
			{
				// Runs on every path, including the early returns above, because finally executes
				// before a return leaves the method.
				if ( conn != null ) conn.close();
			}
			catch(Exception e)
			{
			}
		}

		// Entity source followed by the wrapper source, which starts with a blank line, shown
		// together in the textarea.
		log.append(log2.toString());
		out.println(getHtmlResult(req, log.toString()));
		out.close();
	}

	/**
	 * Creates or overwrites dir plus filename plus .java; opening with append false truncates any
	 * existing file.
	 */
	public void writeFile(String dir, String filename, String msg)
		throws FileNotFoundException
	{
		// Adds a trailing slash so a directory typed as c:/work still yields c:/work/Name.java.
		if (!dir.endsWith("/")) dir += "/";
		// The file is kept inside the saving directory; a name that leads out of it is refused.
		java.nio.file.Path base = java.nio.file.Paths.get(dir).toAbsolutePath().normalize();
		// Both paths are made absolute and normalized before comparing; with dir c:/work/ and name
		// ../x the target normalizes to c:/x, which is outside c:/work, so it is refused.
		if (!base.resolve(filename + ".java").normalize().startsWith(base))
			throw new FileNotFoundException(dir + filename + ".java");
		// This PrintWriter over a byte stream encodes with the platform default charset, not the
		// page's euc-kr.
		PrintWriter out = new PrintWriter(new BufferedOutputStream(
			new FileOutputStream(dir + filename + ".java", false)));

		out.print(msg);
		// Closing flushes the buffered stream; without it the buffered text might never reach the
		// file.
		out.close();
	}
}

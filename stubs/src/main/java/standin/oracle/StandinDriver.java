/*
 * STAND-IN for the Oracle database server that the 001_com SQL is written for (no Oracle server can be had here).
 *
 * A JDBC driver for URLs "jdbc:oracle-standin:<rest>". It opens the H2 database "jdbc:h2:<rest>" in MODE=Oracle
 * (one H2 login: the Oracle user and password given are not checked) and hands every statement on to H2, rewriting
 * only what H2 cannot run, so the project's SQL stays as written:
 *   - "name@LINK" / "owner.name@LINK" (a table behind a database link) becomes "LINK.name": each link is a schema
 *     of the same database (stubs/src/main/resources/sql/source-*.sql create them);
 *   - "(+)" outer-join conditions in a comma FROM list become ANSI "LEFT OUTER JOIN ... ON" (parsed with JSqlParser; one on a column of the enclosing query stays in WHERE);
 *   - "a / b" is divided in decimals as Oracle does (H2 divides integers as integers): STANDIN_DIV(a, b);
 *   - TO_DATE(..) minus TO_DATE(..) gives the days between as a number (H2 gives an interval): STANDIN_DAYS(a, b);
 *   - a number computed as LPAD/RPAD's text is written the Oracle way ("150", not "150.00"): STANDIN_CHAR(n);
 *   - TO_NUMBER(text), which H2 lacks, is added as a function;
 *   - a select column "? AS name" is typed (H2 cannot type a bare parameter inside a subquery);
 *   - an unqualified ORDER BY column of a join names the selected column of that name, as Oracle reads it;
 *   - INSTR(s, t, start, 1) drops the occurrence argument H2 lacks (1 is its default).
 * Read back, a NUMBER's getString gives Oracle's text (no trailing zeros, no exponent). As with Oracle, a statement
 * that H2 cannot prepare fails when it is executed, not when it is prepared.
 * Connections, statements and result sets are H2's own, intercepted through java.lang.reflect.Proxy; the other
 * driver members are H2's.
 */
package standin.oracle;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.arithmetic.Addition;
import net.sf.jsqlparser.expression.operators.arithmetic.Division;
import net.sf.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.sf.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.OldOracleJoinBinaryExpression;
import net.sf.jsqlparser.expression.operators.relational.SupportsOldOracleJoinSyntax;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.util.deparser.ExpressionDeParser;
import net.sf.jsqlparser.util.deparser.SelectDeParser;
import net.sf.jsqlparser.util.deparser.StatementDeParser;

public class StandinDriver extends org.h2.Driver {

	public static final String PREFIX = "jdbc:oracle-standin:";

	static {
		try {
			DriverManager.registerDriver(new StandinDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	// ---------------------------------------------------------------- java.sql.Driver (the rest is H2's)

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Connection con = super.connect("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH", login());
		try (Statement st = con.createStatement()) {
			st.execute("CREATE ALIAS IF NOT EXISTS TO_NUMBER FOR 'standin.oracle.StandinDriver.toNumber'");
			st.execute("CREATE ALIAS IF NOT EXISTS STANDIN_DIV FOR 'standin.oracle.StandinDriver.div'");
			st.execute("CREATE ALIAS IF NOT EXISTS STANDIN_DAYS FOR 'standin.oracle.StandinDriver.days'");
			st.execute("CREATE ALIAS IF NOT EXISTS STANDIN_CHAR FOR 'standin.oracle.StandinDriver.numberText'");
		}
		return (Connection) wrap(Connection.class, con);
	}

	private static Properties login() {
		Properties p = new Properties();
		p.setProperty("user", "sa");
		p.setProperty("password", "");
		return p;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	// ---------------------------------------------------------------- helpers for JNDI, README and tests

	/** A DataSource over DriverManager for the given URL (for binding into JNDI). */
	public static DataSource dataSource(final String url, final String user, final String password) {
		return (DataSource) Proxy.newProxyInstance(StandinDriver.class.getClassLoader(), new Class<?>[] { DataSource.class },
			(proxy, m, a) -> {
				switch (m.getName()) {
				case "getConnection": return DriverManager.getConnection(url, user, password); // the stand-in checks no login
				case "toString": return "StandinDataSource[" + url + "]";
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == a[0];
				// Every other DataSource method answers null here, getLogWriter and unwrap
				// included. One with a primitive result, such as getLoginTimeout, throws
				// NullPointerException when the proxy unboxes the null.
				default: return null;
				}
			});
	}

	/** Runs a script of statements ended by ';' (-- and /* comments and $$-quoted alias sources allowed) on the connection. */
	public static void runScript(Connection con, Reader script) throws SQLException, IOException {
		StringBuilder all = new StringBuilder();
		char[] buf = new char[8192];
		for (int n; (n = script.read(buf)) > 0;) all.append(buf, 0, n);
		try (Statement st = con.createStatement()) {
			for (String sql : splitScript(all.toString())) st.execute(sql);
		}
	}

	/** java standin.oracle.StandinDriver &lt;url&gt; &lt;script file&gt;... : creates or fills a database from schema files. */
	public static void main(String[] args) throws Exception {
		try (Connection con = DriverManager.getConnection(args[0], "", "")) {
			for (int i = 1; i < args.length; i++) {
				try (Reader r = new FileReader(args[i], java.nio.charset.StandardCharsets.UTF_8)) {
					runScript(con, r);
				}
				System.out.println("ran " + args[i]);
			}
		}
	}

	static List<String> splitScript(String s) {
		List<String> out = new ArrayList<>();
		StringBuilder cur = new StringBuilder();
		for (String[] seg : segments(s)) {
			if (seg[0].equals("c")) continue;
			if (!seg[0].equals("n")) { cur.append(seg[1]); continue; }
			String t = seg[1];
			for (int i; (i = t.indexOf(';')) >= 0; t = t.substring(i + 1)) {
				cur.append(t, 0, i);
				if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
				cur.setLength(0);
			}
			cur.append(t);
		}
		if (cur.toString().trim().length() > 0) out.add(cur.toString().trim());
		return out;
	}

	// ---------------------------------------------------------------- functions H2 lacks (CREATE ALIAS)

	public static BigDecimal toNumber(String s) {
		// Only the one-argument form exists here, while Oracle's TO_NUMBER also takes a format
		// model. Text that is not a number throws NumberFormatException, where Oracle raises
		// ORA-01722.
		return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
	}

	public static BigDecimal div(BigDecimal a, BigDecimal b) throws SQLException {
		if (a == null || b == null) return null;
		if (b.signum() == 0) throw new SQLException("ORA-01476: divisor is equal to zero", "22012", 1476);
		// The quotient keeps 34 significant digits (DECIMAL128), while Oracle's NUMBER holds up to
		// 38. For example, 1 / 3 gives 0. and 34 threes here, and more in Oracle.
		return clean(a.divide(b, MathContext.DECIMAL128));
	}

	public static BigDecimal days(Timestamp a, Timestamp b) {
		if (a == null || b == null) return null;
		return clean(BigDecimal.valueOf(a.getTime() - b.getTime()).divide(BigDecimal.valueOf(86400000L), MathContext.DECIMAL128));
	}

	public static String numberText(BigDecimal n) {
		// A fraction below one comes out as "0.5" here, where Oracle's own number-to-text
		// conversion writes ".5".
		return n == null ? null : clean(n).toPlainString();
	}

	private static BigDecimal clean(BigDecimal n) {
		n = n.stripTrailingZeros();
		return n.scale() < 0 ? n.setScale(0) : n;
	}

	// ---------------------------------------------------------------- proxies

	private static final Set<String> SQL_METHODS = new HashSet<>(Arrays.asList("prepareStatement", "execute", "executeQuery", "executeUpdate"));

	private static Object wrap(Class<?> type, Object target) {
		return Proxy.newProxyInstance(StandinDriver.class.getClassLoader(), new Class<?>[] { type }, new Handler(target));
	}

	private static final class Handler implements InvocationHandler {
		private final Object target;

		Handler(Object target) {
			this.target = target;
		}

		public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
			String name = m.getName();
			// Only the four names in SQL_METHODS are rewritten. SQL given to addBatch, prepareCall
			// or executeLargeUpdate reaches H2 as written.
			if (a != null && a.length > 0 && a[0] instanceof String && SQL_METHODS.contains(name)) {
				a = a.clone();
				a[0] = rewrite((String) a[0]);
			}
			if (target instanceof ResultSet && name.equals("getString")) {
				Object v = a[0] instanceof String ? ((ResultSet) target).getObject((String) a[0]) : ((ResultSet) target).getObject((Integer) a[0]);
				if (v instanceof BigDecimal) return numberText((BigDecimal) v);
			}
			Object r;
			try {
				r = m.invoke(target, a);
			} catch (InvocationTargetException e) {
				if (!(e.getCause() instanceof SQLException) || !name.startsWith("prepare")) throw e.getCause();
				return unparsed(m.getReturnType(), (SQLException) e.getCause());
			}
			Class<?> rt = m.getReturnType();
			if (r != null && (rt == Statement.class || rt == PreparedStatement.class || rt == ResultSet.class))
				return wrap(rt, r);
			return r;
		}
	}

	/**
	 * Oracle parses a prepared statement when it is first executed, so a statement that is prepared but never run
	 * raises no error: the error H2 raises at prepare time is raised here at execute time.
	 */
	private static Object unparsed(Class<?> type, SQLException error) {
		return Proxy.newProxyInstance(StandinDriver.class.getClassLoader(), new Class<?>[] { type }, (proxy, m, a) -> {
			String name = m.getName();
			if (name.startsWith("set") || name.equals("close")) return null;
			throw error;
		});
	}

	// ---------------------------------------------------------------- SQL rewriting

	private static final Pattern DB_LINK = Pattern.compile("(?:[A-Za-z_][\\w$#]*\\.)?([A-Za-z_][\\w$#]*)\\s*@\\s*([A-Za-z_][\\w$#]*)");
	// "? AS name": a select column that is only a parameter gets a type (H2 cannot type it inside a subquery)
	private static final Pattern PARAM_COLUMN = Pattern.compile("\\?(\\s+(?i:AS)\\b)");
	private static final Pattern NEEDS_PARSE = Pattern.compile("\\(\\s*\\+\\s*\\)|/|-|(?i:\\b[LR]PAD\\b|\\bINSTR\\b|\\bORDER\\s+BY\\b)");

	/** The statement as H2 runs it: see the top comment. */
	public static String rewrite(String sql) {
		StringBuilder out = new StringBuilder();
		boolean parse = false;
		for (String[] seg : segments(sql)) {
			if (seg[0].equals("n")) {
				Matcher m = DB_LINK.matcher(seg[1]);
				String t = PARAM_COLUMN.matcher(m.replaceAll("$2.$1")).replaceAll("CAST(? AS VARCHAR2(4000))$1");
				parse |= NEEDS_PARSE.matcher(t).find();
				out.append(t);
			} else {
				out.append(seg[1]);
			}
		}
		String text = out.toString();
		if (!parse) return text;
		try {
			net.sf.jsqlparser.statement.Statement st = CCJSqlParserUtil.parse(text);
			StringBuilder b = new StringBuilder();
			OracleExpressions ex = new OracleExpressions();
			OuterJoins sel = new OuterJoins();
			st.accept(new StatementDeParser(ex, sel, b));
			// nothing rewritten: H2 gets the statement as written
			return ex.changed || sel.changed ? b.toString() : text;
		} catch (Exception | Error e) {
			return text;
		}
	}

	/** Splits SQL into ["n", text], ["s", 'literal' or "identifier"] and ["c", comment] pieces. */
	private static List<String[]> segments(String s) {
		List<String[]> out = new ArrayList<>();
		int i = 0, start = 0, n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			int end = -1;
			String kind = null;
			if (c == '\'' || c == '"') {
				end = i + 1;
				while (end < n && !(s.charAt(end) == c && (end + 1 >= n || s.charAt(end + 1) != c))) end += s.charAt(end) == c ? 2 : 1;
				end = Math.min(end + 1, n);
				kind = "s";
			} else if (c == '$' && i + 1 < n && s.charAt(i + 1) == '$') {
				// H2's $$-quoted source of a CREATE ALIAS (its ';' do not end the statement)
				end = s.indexOf("$$", i + 2);
				end = end < 0 ? n : end + 2;
				kind = "s";
			} else if (c == '-' && i + 1 < n && s.charAt(i + 1) == '-') {
				end = s.indexOf('\n', i);
				end = end < 0 ? n : end;
				kind = "c";
			} else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
				end = s.indexOf("*/", i + 2);
				end = end < 0 ? n : end + 2;
				kind = "c";
			}
			if (kind == null) {
				i++;
				continue;
			}
			if (i > start) out.add(new String[] { "n", s.substring(start, i) });
			out.add(new String[] { kind, s.substring(i, end) });
			i = start = end;
		}
		if (start < n) out.add(new String[] { "n", s.substring(start) });
		return out;
	}

	/** Oracle number and date arithmetic written in functions H2 runs. */
	private static final class OracleExpressions extends ExpressionDeParser {
		boolean changed;

		public void visit(Division d) {
			call("STANDIN_DIV", d.getLeftExpression(), d.getRightExpression());
		}

		public void visit(Subtraction s) {
			// Only two TO_DATE calls are read as dates. A DATE column minus a date reaches H2
			// unchanged, where Oracle gives the days between.
			if (isDate(s.getLeftExpression()) && isDate(s.getRightExpression()))
				call("STANDIN_DAYS", s.getLeftExpression(), s.getRightExpression());
			else
				super.visit(s);
		}

		public void visit(Function f) {
			String name = f.getName() == null ? "" : f.getName().toUpperCase();
			// INSTR(s, t, start, 1): H2 takes no occurrence argument, and the first occurrence is its default
			if (name.equals("INSTR") && f.getParameters() != null && f.getParameters().size() == 4 && f.getParameters().get(3).toString().equals("1")) {
				f.getParameters().remove(3);
				changed = true;
			}
			if (!(name.equals("LPAD") || name.equals("RPAD")) || f.getParameters() == null || !isArithmetic(f.getParameters().get(0))) {
				super.visit(f);
				return;
			}
			changed = true;
			getBuffer().append(f.getName()).append("(STANDIN_CHAR(");
			List<?> ps = f.getParameters();
			for (int i = 0; i < ps.size(); i++) {
				getBuffer().append(i == 0 ? "" : i == 1 ? "), " : ", ");
				((Expression) ps.get(i)).accept(this);
			}
			getBuffer().append(ps.size() == 1 ? "))" : ")");
		}

		private void call(String fn, Expression a, Expression b) {
			changed = true;
			getBuffer().append(fn).append('(');
			a.accept(this);
			getBuffer().append(", ");
			b.accept(this);
			getBuffer().append(')');
		}

		private static boolean isArithmetic(Object e) {
			while (e instanceof Parenthesis) e = ((Parenthesis) e).getExpression();
			return e instanceof Multiplication || e instanceof Division || e instanceof Addition || e instanceof Subtraction;
		}

		private static boolean isDate(Expression e) {
			return e instanceof Function && ((Function) e).getName().equalsIgnoreCase("TO_DATE");
		}
	}

	/** Oracle "(+)" conditions of a comma FROM list written as ANSI LEFT OUTER JOINs. */
	private static final class OuterJoins extends SelectDeParser {
		boolean changed;

		public void visit(PlainSelect ps) {
			changed |= orderBySelected(ps);
			changed |= toAnsi(ps);
			super.visit(ps);
		}

		/** As Oracle does, an unqualified ORDER BY column of a join names the selected column of that name; true when one did. */
		static boolean orderBySelected(PlainSelect ps) {
			if (ps.getOrderByElements() == null || ps.getJoins() == null) return false;
			Map<String, Table> selected = new HashMap<>();
			for (SelectItem<?> si : ps.getSelectItems()) {
				if (si.getAlias() == null && si.getExpression() instanceof Column && ((Column) si.getExpression()).getTable() != null)
					selected.put(((Column) si.getExpression()).getColumnName().toUpperCase(), ((Column) si.getExpression()).getTable());
			}
			boolean[] named = { false };
			for (OrderByElement o : ps.getOrderByElements()) {
				o.getExpression().accept(new ExpressionVisitorAdapter() {
					public void visit(Column c) {
						if (c.getTable() == null && selected.containsKey(c.getColumnName().toUpperCase())) {
							c.setTable(selected.get(c.getColumnName().toUpperCase()));
							named[0] = true;
						}
					}
				});
			}
			return named[0];
		}

		/** True when the FROM list was rewritten. */
		static boolean toAnsi(PlainSelect ps) {
			if (ps.getWhere() == null || ps.getFromItem() == null) return false;
			List<FromItem> items = new ArrayList<>();
			items.add(ps.getFromItem());
			if (ps.getJoins() != null) {
				for (Join j : ps.getJoins()) {
					if (!j.isSimple()) return false;
					items.add(j.getRightItem());
				}
			}
			List<Expression> conds = new ArrayList<>();
			and(ps.getWhere(), conds);
			Map<FromItem, List<Expression>> on = new LinkedHashMap<>();
			Map<FromItem, Set<FromItem>> needs = new LinkedHashMap<>();
			List<Expression> rest = new ArrayList<>();
			boolean any = false;
			for (Expression c : conds) {
				int syntax = c instanceof OldOracleJoinBinaryExpression ? ((OldOracleJoinBinaryExpression) c).getOldOracleJoinSyntax() : 0;
				if (syntax == SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN) {
					rest.add(c);
					continue;
				}
				any = true;
				OldOracleJoinBinaryExpression o = (OldOracleJoinBinaryExpression) c;
				o.setOldOracleJoinSyntax(SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN);
				// "a = b(+)" is Oracle's left outer join (ORACLE_JOIN_LEFT): b is the optional side
				boolean right = syntax == SupportsOldOracleJoinSyntax.ORACLE_JOIN_LEFT;
				FromItem outer = itemOf(right ? o.getRightExpression() : o.getLeftExpression(), items);
				FromItem inner = itemOf(right ? o.getLeftExpression() : o.getRightExpression(), items);
				// a condition on a column of the enclosing query (a correlated subquery) stays in WHERE: H2 cannot see it from ON
				Expression other = right ? o.getLeftExpression() : o.getRightExpression();
				boolean enclosing = inner == null && other instanceof Column && ((Column) other).getTable() != null && ((Column) other).getTable().getName() != null;
				if (outer == null || enclosing) {
					rest.add(c);
					continue;
				}
				on.computeIfAbsent(outer, k -> new ArrayList<>()).add(c);
				Set<FromItem> n = needs.computeIfAbsent(outer, k -> new LinkedHashSet<>());
				if (inner != null && inner != outer) n.add(inner);
			}
			if (!any) return false;
			if (on.isEmpty()) {
				ps.setWhere(conjunction(rest));
				return true;
			}
			List<FromItem> order = new ArrayList<>();
			for (FromItem f : items) if (!on.containsKey(f)) order.add(f);
			if (order.isEmpty()) return false;
			List<FromItem> pending = new ArrayList<>(on.keySet());
			while (!pending.isEmpty()) {
				FromItem next = pending.get(0);
				for (FromItem p : pending) {
					if (order.containsAll(needs.get(p))) {
						next = p;
						break;
					}
				}
				order.add(next);
				pending.remove(next);
			}
			List<Join> joins = new ArrayList<>();
			for (FromItem f : order.subList(1, order.size())) {
				Join j = new Join();
				j.setRightItem(f);
				if (on.containsKey(f)) {
					j.setLeft(true);
					j.setOuter(true);
					j.setOnExpressions(Arrays.asList(conjunction(on.get(f))));
				} else {
					j.setCross(true);
				}
				joins.add(j);
			}
			ps.setFromItem(order.get(0));
			ps.setJoins(joins);
			ps.setWhere(rest.isEmpty() ? null : conjunction(rest));
			return true;
		}

		private static void and(Expression e, List<Expression> out) {
			if (e instanceof AndExpression) {
				and(((AndExpression) e).getLeftExpression(), out);
				and(((AndExpression) e).getRightExpression(), out);
			} else {
				out.add(e);
			}
		}

		private static Expression conjunction(List<Expression> es) {
			Expression r = es.get(0);
			for (int i = 1; i < es.size(); i++) r = new AndExpression(r, es.get(i));
			return r;
		}

		/** The FROM item a column names by alias or table name, or null. */
		private static FromItem itemOf(Expression e, List<FromItem> items) {
			if (!(e instanceof Column) || ((Column) e).getTable() == null || ((Column) e).getTable().getName() == null) return null;
			String t = ((Column) e).getTable().getName();
			for (FromItem f : items) {
				String name = f.getAlias() != null ? f.getAlias().getName() : f instanceof Table ? ((Table) f).getName() : null;
				if (t.equalsIgnoreCase(name)) return f;
			}
			return null;
		}
	}
}

<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %>
<%@ page import="com.rennofen.reportdesigner30.rdscheduler.*" %>
<html><head><title>RDServer tables</title></head><body>
<form method="post" action="createtable.jsp">
database <select name="db"><option>mysql</option><option>oracle</option><option>db2</option><option>mssql</option></select>
<input type="checkbox" name="delete" value="yes"> drop the tables first
<input type="submit" value="Create tables"> <a href="login.jsp">login</a>
</form>
<%
	String db = request.getParameter("db");
	boolean delete = "yes".equals(request.getParameter("delete"));
	if ("mysql".equals(db)) new CreateTableMysql(servicename, out, delete);
	else if ("oracle".equals(db)) new CreateTableOracle(servicename, out, delete);
	else if ("db2".equals(db)) new CreateTableDb2(servicename, out, delete);
	else if ("mssql".equals(db)) new CreateTableMsql(servicename, out, delete);
%>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="rdenv.jspf" %>
<jsp:useBean id="auth" class="com.rennofen.reportdesigner30.rddbagent.beans.BeansAuthentication" scope="page"/>
<html><head><title>RDServer login</title></head><body>
<%
	String name = request.getParameter("name");
	String pass = request.getParameter("pass");
	if (name != null) {
		auth.setWriter(out);
		auth.setServicename(servicename);
		auth.setLogpath(logpath);
		auth.setName(name);
		auth.setPass(pass);
		String userpass = auth.getAuthentication();
		if (userpass != null && pass != null && userpass.equals(pass.trim())) {
			session.setAttribute("rduser", name.trim());
			response.sendRedirect("schedulelist.jsp");
			return;
		}
		out.println("<p>wrong user id or password</p>");
	}
%>
<form method="post" action="login.jsp">
user id <input name="name"> password <input type="password" name="pass"> <input type="submit" value="Login">
</form>
</body></html>

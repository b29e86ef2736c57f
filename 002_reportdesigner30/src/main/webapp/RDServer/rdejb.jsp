<%@ page contentType="text/plain; charset=EUC-KR" import="javax.naming.*,com.rennofen.reportdesigner30.ejb.EJBMiddleWare" %><%
// EJB browser of the RD client over the EJBs bound in the server's JNDI:
// cmd=list | method (ejbname) | paraminfo (ejbname, methodname, rdmethodname) | call (the same and paramvalues, joined with ",")
Context ctx = new InitialContext();
EJBMiddleWare ejb = new EJBMiddleWare(ctx, out);
String cmd = request.getParameter("cmd");
String ejbname = request.getParameter("ejbname");
String methodname = request.getParameter("methodname");
String rdmethodname = request.getParameter("rdmethodname");
if ("list".equals(cmd)) {
	ejb.getEJBList();
} else if ("method".equals(cmd)) {
	ejb.getEJBMethod(ctx, out, ejbname);
} else if ("paraminfo".equals(cmd)) {
	ejb.getEJBMethodParamInfo(ctx, out, ejbname, methodname, rdmethodname);
} else if ("call".equals(cmd)) {
	ejb.getSelectEJBMethodInfo(ctx, out, ejbname, methodname, rdmethodname, request.getParameter("paramvalues"));
} else {
	out.println("0|unknown cmd " + cmd);
}
%>

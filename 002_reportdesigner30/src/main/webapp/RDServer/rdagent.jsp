<%@ page contentType="text/plain; charset=EUC-KR" import="com.rennofen.reportdesigner30.rddbagent.jdbc.*" %><%
boolean encoding = false;
new RDDBAgent(RDDBConManager.getInstance()).requestService(out, response, request, encoding);
%>
<%@ page import="com.rennofen.reportdesigner30.rddbagent.beans.BeansFiledownload" %><%
BeansFiledownload down = new BeansFiledownload();
down.setRequest(response);
down.setFilename(request.getParameter("filename"));
down.getDownload(application.getRealPath("/"), out);
%>
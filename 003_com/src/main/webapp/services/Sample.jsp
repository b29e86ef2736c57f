<%@ page contentType="application/octet-stream; charset=ISO-8859-1" trimDirectiveWhitespaces="true"
    import="torrivel.lib.*,torrivel.exception.torrivelRecordSetException" %><%
    // Sample service of the context "torrivel": one row NAME, LEN of dataset OUT for each row of
    // the request's dataset IN (POST), or for the parameter NAME (GET), in the context's default
    // response protocol. Like every service it starts behind the licence check: without a valid
    // license/license.conf in the Torrivel home the constructor refuses.
    torrivelControlObj ctrl = new torrivelControlObj(request, out, 1, "torrivel");
    try {
        torrivelDataSet res = ctrl.createDataSet("OUT");
        res.MakeDataSetInfo("NAME", torrivelDefine.TB_STRING, 40);
        res.MakeDataSetInfo("LEN", torrivelDefine.TB_INT, 5);
        torrivelDataSet in = ctrl.getDataSet("IN");
        int rows = in == null ? 1 : in.rowcnt();
        for (int i = 1; i <= rows; i++) {
            String name = in == null ? ctrl.getParameter("NAME", null) : in.getRow(i).getString(in.indexOfColumn("NAME"));
            torrivelRecordSet rec = res.createRow();
            rec.setString("NAME", name);
            rec.setInt("LEN", name == null ? 0 : name.length());
            res.addRow(rec);
        }
        res.Send();
        ctrl.printResult(true);
    } catch (torrivelRecordSetException e) {
        ctrl.printResult(false, e.getMessage());
    }
    ctrl.setEndOfFile();
%>

package example;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Stands for the application's view pages, which the view module renders: it names the view and its query. */
@WebServlet("*.do")
public class ViewServlet extends HttpServlet {
    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getServletPath();
        resp.setContentType("text/plain");
        resp.getWriter().println("view " + path.substring(1, path.lastIndexOf('.')) + ": " + req.getQueryString());
    }
}

/*
 * Read-only project code view, linking a code to its contract number.
 */
package rcf.api.model.product;

public interface ProjectCodeInformation {

    String getProjectCode();

    String getProjectCodeStatus();

    String getContractNumber();

    String getProjectName();

    String getProjectDescription();
}

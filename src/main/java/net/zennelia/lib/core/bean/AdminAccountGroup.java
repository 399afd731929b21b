/*
 * Groups one company's seats so the company appears once and expands to its AdminAccount entries.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * A company with several staff seats for the account; picking it opens the seat list.
 */
public class AdminAccountGroup extends CompanyAccount {
    public List<AdminAccount> accounts;
}
